// Stands in for the Aliyun VOD downloader's AliyunDownloadManager (com.aliyun.vodplayer.downloader). A stand-in:
// the VOD service cannot be reached here, so preparing or starting a download reports onError (code
// ERROR_UNAVAILABLE) on the main looper and nothing is written.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;

public class AliyunDownloadManager {

    public static final int ERROR_UNAVAILABLE = -1;

    private static AliyunDownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliyunDownloadConfig config;
    private AliyunRefreshStsCallback refreshStsCallback;
    private AliyunDownloadInfoListener listener;

    private AliyunDownloadManager() {
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    /**
     * This stub stores the callback but never calls it, unlike the SDK, which asks it for fresh
     * STS credentials.
     */
    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        this.refreshStsCallback = callback;
    }

    public void setDownloadInfoListener(AliyunDownloadInfoListener listener) {
        this.listener = listener;
    }

    public void prepareDownloadMedia(AliyunVidSts vidSts) {
        reportUnavailable(new AliyunDownloadMediaInfo(vidSts.getVid(), vidSts.getTitle()));
    }

    /**
     * Adding does nothing in this stub, whereas the SDK's manager queues the media for download.
     */
    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        reportUnavailable(info);
    }

    private void reportUnavailable(final AliyunDownloadMediaInfo info) {
        final AliyunDownloadInfoListener target = listener;
        if (target != null) {
            handler.post(() -> target.onError(info, ERROR_UNAVAILABLE, "VOD download service not available", ""));
        }
    }
}
