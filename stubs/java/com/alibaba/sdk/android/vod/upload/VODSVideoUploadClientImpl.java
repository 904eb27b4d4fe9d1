// Stands in for the Aliyun VOD upload SDK's VODSVideoUploadClientImpl (com.alibaba.sdk.android.vod.upload).
// A stand-in: nothing leaves the device. uploadWithVideoAndImg reads the video file and reports, on the main
// looper, progress in PROGRESS_STEPS steps up to its size, then onUploadSucceed with a new video id and the cover's
// file URI. A missing or empty video file gives onUploadFailed; cancel() stops the callbacks.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.util.UUID;

public class VODSVideoUploadClientImpl {

    public static final int PROGRESS_STEPS = 4;
    public static final String CODE_FILE_NOT_EXIST = "FileNotExist";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int generation;

    public VODSVideoUploadClientImpl(Context context) {
    }

    public void init() {
    }

    /**
     * The STS credentials in info go unused, though the real SDK uploads with them, so
     * onSTSTokenExpried and onUploadRetry never come.
     */
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        final int token = ++generation;
        final File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        if (video == null || !video.isFile() || video.length() == 0) {
            handler.post(() -> {
                if (token == generation) {
                    callback.onUploadFailed(CODE_FILE_NOT_EXIST, "video file not found: " + info.getVideoPath());
                }
            });
            return;
        }
        final long total = video.length();
        for (int step = 1; step <= PROGRESS_STEPS; step++) {
            final long uploaded = total * step / PROGRESS_STEPS;
            handler.post(() -> {
                if (token == generation) {
                    callback.onUploadProgress(uploaded, total);
                }
            });
        }
        final String videoId = UUID.randomUUID().toString().replace("-", "");
        final String imageUrl = info.getImagePath() == null ? "" : Uri.fromFile(new File(info.getImagePath())).toString();
        handler.post(() -> {
            if (token == generation) {
                callback.onUploadSucceed(videoId, imageUrl);
            }
        });
    }

    /** Stops a running upload: its remaining callbacks are dropped. */
    public void cancel() {
        generation++;
    }

    /** New STS credentials for a running upload; the stand-in uses none. */
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
    }
}
