// Stand-in for the polypicker library (nl.changer.polypicker), which no registry here serves.
// Only the members the app calls: setConfig(), EXTRA_IMAGE_URIS, and the activity itself, which
// lets the user pick up to the configured number of images through the system picker.
package nl.changer.polypicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system image picker and returns the picks as a Parcelable[] of Uri under
 * {@link #EXTRA_IMAGE_URIS} with RESULT_OK, or RESULT_CANCELED. The callers read the file with
 * uri.getPath(), so every pick is returned as a file:// Uri: content:// picks are first copied to
 * the app's cache folder (on a background thread).
 */
public class ImagePickerActivity extends Activity {

    public static final String EXTRA_IMAGE_URIS = "nl.changer.changer.nl.polypicker.extra.selected_image_uris";

    private static final int REQUEST_PICK = 1;
    private static Config config;

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the system picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit() != 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app to pick images", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private static int limit() {
        return config == null ? 0 : config.getSelectionLimit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        final List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        picked.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int max = limit();
        if (max > 0 && picked.size() > max) {
            Toast.makeText(this, "Only the first " + max + " images are taken", Toast.LENGTH_SHORT).show();
            picked.subList(max, picked.size()).clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Uri> files = new ArrayList<>();
                for (Uri uri : picked) {
                    Uri file = toFileUri(uri);
                    if (file != null) {
                        files.add(file);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (files.isEmpty()) {
                            Toast.makeText(ImagePickerActivity.this, "Could not read the picked images", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent result = new Intent();
                            result.putExtra(EXTRA_IMAGE_URIS, files.toArray(new Parcelable[0]));
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                });
            }
        }, "ImagePickerCopy").start();
    }

    /** A file:// Uri for the pick: as it is when it already names a file, else a cache copy. */
    private Uri toFileUri(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        String name = displayName(uri);
        File dir = new File(getCacheDir(), "picked_images");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return Uri.fromFile(out);
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                name = c.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no name column: use the Uri's last segment below
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "image.jpg";
        }
        if (name.indexOf('.') < 0) {
            // no extension in the name: take it from the content's type (e.g. ".pdf")
            String ext = android.webkit.MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(getContentResolver().getType(uri));
            if (ext != null) {
                name = name + "." + ext;
            }
        }
        return name.replace('/', '_');
    }
}
