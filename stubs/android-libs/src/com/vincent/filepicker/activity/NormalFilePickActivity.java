// Stand-in for the vincent file picker library (com.vincent.filepicker), which no registry here
// serves. Only what the app uses: the activity, started with the extras "MaxNumber",
// "isNeedFolderList" and "Suffix", returning an ArrayList<NormalFile> under "ResultPickFILE".
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system file picker for the given suffixes (e.g. "pdf") and returns up to "MaxNumber"
 * files with RESULT_OK, or RESULT_CANCELED. The callers open each file with new File(getPath()),
 * so a content:// pick is first copied to the app's cache folder (on a background thread).
 * "isNeedFolderList" is accepted; the system picker has its own folder browsing.
 */
public class NormalFilePickActivity extends Activity {

    public static final String SUFFIX = "Suffix";
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String IS_NEED_FOLDER_LIST = "isNeedFolderList";
    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the system picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> types = mimeTypes(getIntent().getStringArrayExtra(SUFFIX));
        if (types.size() == 1) {
            pick.setType(types.get(0));
        } else {
            pick.setType("*/*");
            if (!types.isEmpty()) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
            }
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNumber() != 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app to pick files", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private int maxNumber() {
        return getIntent().getIntExtra(MAX_NUMBER, 9);
    }

    private static List<String> mimeTypes(String[] suffixes) {
        List<String> types = new ArrayList<>();
        if (suffixes == null) {
            return types;
        }
        for (String suffix : suffixes) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
            if (type == null && "pdf".equalsIgnoreCase(suffix)) {
                type = "application/pdf";
            }
            if (type == null) {
                types.clear(); // an unknown suffix: let the user pick any file
                return types;
            }
            if (!types.contains(type)) {
                types.add(type);
            }
        }
        return types;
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
        // The library's own list stops selection at the maximum. The system picker cannot do that,
        // so extra picks are dropped here after the fact.
        int max = maxNumber();
        if (max > 0 && picked.size() > max) {
            Toast.makeText(this, "Only the first " + max + " files are taken", Toast.LENGTH_SHORT).show();
            picked.subList(max, picked.size()).clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<NormalFile> files = new ArrayList<>();
                for (Uri uri : picked) {
                    NormalFile file = toNormalFile(uri);
                    if (file != null) {
                        files.add(file);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (files.isEmpty()) {
                            Toast.makeText(NormalFilePickActivity.this, "Could not read the picked files", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent result = new Intent();
                            result.putParcelableArrayListExtra(RESULT_PICK_FILE, files);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                });
            }
        }, "FilePickerCopy").start();
    }

    /** The pick as a local file: a file:// Uri's own path, else a copy in the cache folder. */
    private NormalFile toNormalFile(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            File f = new File(uri.getPath());
            return new NormalFile(f.getPath(), f.getName());
        }
        String name = displayName(uri);
        File dir = new File(getCacheDir(), "picked_files");
        dir.mkdirs();
        File out = new File(new File(dir, String.valueOf(System.nanoTime())), name);
        out.getParentFile().mkdirs();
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
            return new NormalFile(out.getPath(), name);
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
            name = "file";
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
