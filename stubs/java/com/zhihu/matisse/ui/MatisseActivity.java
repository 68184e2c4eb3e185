// Stand-in for Matisse's picker screen (com.zhihu.android:matisse, not served): it opens the system picker that
// SelectionCreator built and answers as Matisse does, with the chosen files' paths under
// Matisse.EXTRA_RESULT_SELECTION_PATH (a picked content Uri is copied into the app's cache first).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MatisseActivity extends Activity {
    static final String EXTRA_PICKER = "picker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(EXTRA_PICKER), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            ClipData clip = data == null ? null : data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                paths.add(path(clip.getItemAt(i).getUri()));
            }
            if (clip == null && data != null && data.getData() != null) {
                paths.add(path(data.getData()));
            }
        } catch (IOException e) {
            resultCode = RESULT_CANCELED;
        }
        setResult(resultCode, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }

    private String path(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Copies build up under the cache's matisse folder and are not deleted here, whereas
        // Matisse returns the paths of the existing media files without copying them.
        File file = new File(new File(getCacheDir(), "matisse"), System.nanoTime() + "_" + uri.getLastPathSegment());
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
