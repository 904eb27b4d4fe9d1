// Stands in for the Aliyun VOD player's IAliyunVodPlayer (com.aliyun.vodplayer.media): the player's states,
// scaling modes and listener types.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Released, Error
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String quality);
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnRePlayListener {
        void onReplaySuccess();
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }

    interface OnErrorListener {
        void onError(int code, int extra, String message);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    /** Reports a screen mode the player is locked to. */
    interface LockPortraitListener {
        int FIX_MODE_SMALL = 1;
        int FIX_MODE_FULL = 2;

        void onLockScreenMode(int mode);
    }
}
