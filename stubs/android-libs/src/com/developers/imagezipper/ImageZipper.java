// Stand-in for the imagezipper library (com.developers.imagezipper), which no registry here
// serves. Only the members the app calls: ImageZipper(Context) and compressToFile(File), which
// writes a smaller JPEG copy of an image into the cache folder and returns it.
package com.developers.imagezipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageZipper {

    /** Longest side, in pixels, the copy is scaled down towards (by powers of two). */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;

    private final Context context;

    public ImageZipper(Context context) {
        this.context = context;
    }

    /** A JPEG copy of {@code image}, subsampled and recompressed, in the app's cache folder. */
    public File compressToFile(File image) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + image);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + image);
        }
        File dir = new File(context.getCacheDir(), "imagezipper");
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        String base = image.getName();
        int dot = base.lastIndexOf('.');
        if (dot > 0) {
            base = base.substring(0, dot);
        }
        File out = new File(dir, base + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot compress " + image);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
