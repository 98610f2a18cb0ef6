// Stand-in for the altex image downloader library (com.artjimlop.altex), which no registry here
// serves. Only the member the app calls: writeToDisk(Context, url, name), which downloads the URL
// into the public Pictures folder.
package com.artjimlop.altex;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AltexImageDownloader {

    private AltexImageDownloader() {
    }

    /**
     * Downloads {@code url} on a background thread into Pictures/{@code name}/ (the callers pass a
     * folder name, "Images"), keeping the file name from the URL. When the public folder cannot be
     * written (scoped storage) the app's own Pictures folder is used. A toast tells the outcome.
     */
    public static void writeToDisk(Context context, final String url, final String name) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File saved = null;
                try {
                    saved = download(app, url, name);
                } catch (IOException | RuntimeException e) {
                    saved = null;
                }
                final File result = saved;
                if (result != null) {
                    MediaScannerConnection.scanFile(app, new String[]{result.getPath()}, null, null);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, result != null ? "Saved to " + result.getPath() : "Download failed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "AltexImageDownloader").start();
    }

    private static File download(Context context, String url, String name) throws IOException {
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "image_" + System.currentTimeMillis() + ".jpg";
        }
        String folder = name == null || name.isEmpty() ? "Downloads" : name;
        File publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        File out = new File(publicDir, fileName);
        if (!canCreate(out)) {
            out = new File(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder), fileName);
            if (!canCreate(out)) {
                throw new IOException("no folder to write " + fileName + " to");
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            out.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
        return out;
    }

    /** Whether {@code file} can be written (its folder made, the file opened). */
    private static boolean canCreate(File file) {
        File dir = file.getParentFile();
        if (dir == null || (!dir.mkdirs() && !dir.isDirectory())) {
            return false;
        }
        try {
            new FileOutputStream(file, true).close();
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
