// Stands in for the Aliyun short-video SDK's AliyunComposeFactory (com.aliyun.qupai.editor.impl). A stand-in
// composer that encodes nothing: compose copies the project's first clip (see AliyunImportCreator) to the output
// path, then reports progress 100 and completion on the main looper; a project it cannot read or copy gives
// onComposeError. cancelCompose drops the pending callbacks.
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class AliyunComposeFactory {

    /** Error code given to onComposeError. */
    public static final int ERROR_COMPOSE = -1;

    private AliyunComposeFactory() {
    }

    public static AliyunICompose createAliyunCompose() {
        return new StandInCompose();
    }

    private static final class StandInCompose implements AliyunICompose {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile int generation;

        @Override
        public void init(Context context) {
        }

        @Override
        public int compose(String configPath, String outputPath, final AliyunIComposeCallBack callback) {
            final int token = ++generation;
            boolean copied;
            // The whole copy runs on the calling thread before compose returns, and progress jumps
            // straight to 100. The SDK composer encodes in the background and reports progress as
            // it goes.
            try {
                copied = copy(firstClip(configPath), new File(outputPath));
            } catch (Exception e) {
                copied = false;
            }
            final boolean done = copied;
            handler.post(() -> {
                if (token != generation) {
                    return;
                }
                if (done) {
                    callback.onComposeProgress(100);
                    callback.onComposeCompleted();
                } else {
                    callback.onComposeError(ERROR_COMPOSE);
                }
            });
            return 0;
        }

        @Override
        public int cancelCompose() {
            generation++;
            return 0;
        }

        @Override
        public void release() {
            generation++;
        }

        private static File firstClip(String configPath) throws Exception {
            byte[] bytes = readAll(new FileInputStream(configPath));
            JSONObject project = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            return new File(project.getJSONArray("clips").getJSONObject(0).getString("source"));
        }

        private static boolean copy(File source, File target) throws Exception {
            if (!source.isFile()) {
                return false;
            }
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        }

        private static byte[] readAll(InputStream in) throws Exception {
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }
}
