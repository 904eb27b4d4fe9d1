// Stands in for the Aliyun short-video SDK's AliyunRecorderCreator (com.aliyun.recorder). A stand-in recorder
// without a camera: a clip lasts from startRecording to stopRecording by the clock (ending by itself at the clip
// manager's maximum); its part file, beside the output path, is written empty, as no frames are captured.
// stopRecording reports onProgress and onComplete(true, length) on the main looper (onComplete(false, 0) for a
// zero-length clip); finishRecording joins the part files into the output path and calls onFinish(outputPath) on
// the calling thread.
package com.aliyun.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraParam;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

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
        public void setDisplayView(SurfaceView view) {
        }

        @Override
        public void setVideoQuality(VideoQuality quality) {
        }

        @Override
        public void setMediaInfo(MediaInfo info) {
        }

        @Override
        public void setCamera(CameraType type) {
        }

        @Override
        public void setCameraParam(CameraParam param) {
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clipManager;
        }

        @Override
        public void startPreview() {
        }

        @Override
        public void stopPreview() {
        }

        @Override
        public int switchCamera() {
            return 0;
        }

        /** There is no flash here, so it stays off. */
        @Override
        public FlashType switchLight() {
            return FlashType.OFF;
        }

        @Override
        public void setLight(FlashType type) {
        }

        @Override
        public void setZoom(float rate) {
        }

        @Override
        public void setFocus(float xRatio, float yRatio) {
        }

        @Override
        public void setBeautyStatus(boolean on) {
        }

        @Override
        public void setBeautyLevel(int level) {
        }

        @Override
        public int applyFilter(EffectFilter filter) {
            return 0;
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
            long left = Math.max(0, clipManager.getMaxDuration() - clipManager.getDuration());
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
            int left = Math.max(0, clipManager.getMaxDuration() - clipManager.getDuration());
            final int duration = (int) Math.min(left, SystemClock.uptimeMillis() - recordingSince);
            final String part = outputPath == null ? null
                    : new File(new File(outputPath).getParentFile(), ".part" + recordingSince + ".mp4").getPath();
            final boolean valid = duration > 0 && part != null && writeEmpty(part);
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

        private static boolean writeEmpty(String path) {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try {
                new FileOutputStream(file).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
