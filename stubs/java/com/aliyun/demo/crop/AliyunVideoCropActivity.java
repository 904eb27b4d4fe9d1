// Stands in for the Aliyun short-video demo's AliyunVideoCropActivity (com.aliyun.demo.crop), the screen that trims
// and crops a chosen video. A stand-in with no decoder: it copies the video from the "video_path" extra unchanged
// into the app's "video" files dir and answers RESULT_OK with "crop_path" (the copy), "file_path" (the source) and
// "duration" (the file's length in ms as the platform reads it, at most "max_crop_duration"); without a readable
// source it answers RESULT_CANCELED.
package com.aliyun.demo.crop;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliyunVideoCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra("video_path");
        File target = new File(getExternalFilesDir("video"), "CROP" + System.currentTimeMillis() + ".mp4");
        if (source == null || !copy(new File(source), target)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        long duration = readDuration(source);
        int max = getIntent().getIntExtra("max_crop_duration", 0);
        if (max > 0) {
            duration = Math.min(duration, max);
        }
        Intent data = new Intent();
        data.putExtra("crop_path", target.getAbsolutePath());
        data.putExtra("file_path", source);
        data.putExtra("duration", duration);
        setResult(RESULT_OK, data);
        finish();
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    private static boolean copy(File source, File target) {
        if (!source.isFile()) {
            return false;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
