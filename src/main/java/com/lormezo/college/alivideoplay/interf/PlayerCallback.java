package com.lormezo.college.alivideoplay.interf;

import com.lormezo.college.alivideoplay.LoreVideoPlayer;
import com.lormezo.college.alivideoplay.control.AliyunScreenMode;

/**
 * Told by {@link LoreVideoPlayer} about playback. The player reports the first frame, a tap on
 * the small player and progress as onFirstFrameStart, onScreenClick and onProgressUpdate; by
 * default these go on to onPlayStarted, onPanelToggled and onProgressChanged, the calls a
 * listener implements.
 */
public interface PlayerCallback {

    /**
     * Overriding this method stops the call to onPlayStarted.
     */
    default void onFirstFrameStart(LoreVideoPlayer.PlayerType type) {
        onPlayStarted(type);
    }

    default void onScreenClick() {
        onPanelToggled();
    }

    /** Progress in milliseconds. */
    default void onProgressUpdate(int duration, int currentPosition) {
        // Both values arrive in milliseconds and are passed on unchanged.
        onProgressChanged(duration, currentPosition);
    }

    void onPlayStarted(LoreVideoPlayer.PlayerType type);

    void onPanelToggled();

    void onProgressChanged(int duration, int currentPosition);

    /**
     * The abstract methods from here down have no defaults and must be implemented.
     */
    void onError(int code, int extra, String msg);

    void onScreenModeChanged(AliyunScreenMode mode);

    void onVolumeChanged(int volume);
}
