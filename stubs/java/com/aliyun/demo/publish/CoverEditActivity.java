// Stands in for the Aliyun short-video demo's CoverEditActivity (com.aliyun.demo.publish), the screen for picking a
// video frame as the cover. A stand-in: it takes the first frame the platform decodes from the "vidseo_path" extra,
// saves it as a JPEG in the app's "image" files dir and answers result code 3012 with "filrPathCovers" (a list
// holding that file); when no frame can be read it answers RESULT_CANCELED.
package com.aliyun.demo.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CoverEditActivity extends Activity {

    /** Result code the caller reads the covers under. */
    public static final int RESULT_COVERS = 3012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = readFrame(getIntent().getStringExtra("vidseo_path"));
        File cover = new File(getExternalFilesDir("image"), "cover" + System.currentTimeMillis() + ".jpeg");
        if (frame == null || !save(frame, cover)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> covers = new ArrayList<>();
        covers.add(cover.getAbsolutePath());
        setResult(RESULT_COVERS, new Intent().putStringArrayListExtra("filrPathCovers", covers));
        finish();
    }

    private static Bitmap readFrame(String path) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private static boolean save(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
