// Stands in for the Aliyun short-video SDK's AliyunRecorderCreator (com.aliyun.recorder). A stand-in recorder
// without a camera: a clip lasts from startRecording to stopRecording by the clock (ending by itself at the clip
// manager's maximum); its part file, beside the output path, holds one line of text, as no frames are captured.
// stopRecording reports onProgress and onComplete(true, length) on the main looper (onComplete(false, 0) for a
// zero-length clip); finishRecording joins the part files into the output path and calls onFinish(outputPath) on
// the calling thread.
package com.aliyun.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class AliyunRecorderCreator {

    private AliyunRecorderCreator() {
    }

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new StandInRecorder();
    }

    private static final class Clip {
        final String path;
        final int duration;

        Clip(String path, int duration) {
            this.path = path;
            this.duration = duration;
        }
    }

    private static final class StandInClipManager implements AliyunIClipManager {

        final List<Clip> clips = new ArrayList<>();
        private int maxDuration = 15_000;
        private int minDuration = 2_000;

        @Override
        public synchronized int getDuration() {
            int total = 0;
            for (Clip clip : clips) {
                total += clip.duration;
            }
            return total;
        }

        @Override
        public int getMaxDuration() {
            return maxDuration;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        @Override
        public int getMinDuration() {
            return minDuration;
        }

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        /** What is left of the maximum length, in ms. */
        int left() {
            return Math.max(0, maxDuration - getDuration());
        }

        @Override
        public synchronized void deletePart() {
            if (!clips.isEmpty()) {
                new File(clips.remove(clips.size() - 1).path).delete();
            }
        }

        @Override
        public synchronized void deleteAllPart() {
            while (!clips.isEmpty()) {
                deletePart();
            }
        }
    }

    private static final class StandInRecorder implements AliyunIRecorder {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final StandInClipManager clipManager = new StandInClipManager();
        private RecordCallback callback;
        private String outputPath;
        private boolean recording;
        private long recordingSince;
        private int generation;

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clipManager;
        }

        @Override
        public void setOutputPath(String path) {
            outputPath = path;
        }

        @Override
        public void startRecording() {
            if (recording) {
                return;
            }
            recording = true;
            recordingSince = SystemClock.uptimeMillis();
            final int token = ++generation;
            long left = clipManager.left();
            handler.postDelayed(() -> {
                if (token == generation && recording) {
                    if (callback != null) {
                        callback.onMaxDuration();
                    }
                    stopRecording();
                }
            }, left);
        }

        @Override
        public void stopRecording() {
            if (!recording) {
                return;
            }
            recording = false;
            generation++;
            int left = clipManager.left();
            final int duration = (int) Math.min(left, SystemClock.uptimeMillis() - recordingSince);
            final String part = outputPath == null ? null
                    : new File(new File(outputPath).getParentFile(), ".part" + recordingSince + ".mp4").getPath();
            final boolean valid = duration > 0 && part != null && writeClip(part, duration);
            if (valid) {
                synchronized (clipManager) {
                    clipManager.clips.add(new Clip(part, duration));
                }
            }
            final RecordCallback target = callback;
            if (target != null) {
                handler.post(() -> {
                    target.onProgress(valid ? duration : 0);
                    target.onComplete(valid, valid ? duration : 0);
                });
            }
        }

        @Override
        public int finishRecording() {
            stopRecording();
            if (outputPath == null) {
                return -1;
            }
            File output = new File(outputPath);
            // The part files are appended byte by byte, so the output holds their text lines one
            // after another and is not a playable video, unlike the SDK, which merges the recorded
            // clips into one video.
            try (OutputStream out = new FileOutputStream(output)) {
                synchronized (clipManager) {
                    for (Clip clip : clipManager.clips) {
                        try (InputStream in = new FileInputStream(clip.path)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(-1);
                }
                return -1;
            }
            if (callback != null) {
                callback.onFinish(output.getAbsolutePath());
            }
            return 0;
        }

        @Override
        public void finishRecordingForEdit() {
            stopRecording();
        }

        @Override
        public void destroy() {
            stopRecording();
            callback = null;
        }

        /** No frames are captured: a clip's part file holds a line that says what it stands for. */
        private static boolean writeClip(String path, int duration) {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(("stand-in clip, " + duration + " ms\n").getBytes("UTF-8"));
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
