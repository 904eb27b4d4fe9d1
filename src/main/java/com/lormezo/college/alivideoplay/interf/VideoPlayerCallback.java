package com.lormezo.college.alivideoplay.interf;

import com.lormezo.college.alivideoplay.FindVideoPlayer;

/**
 * Told by {@link FindVideoPlayer} about playback. The player reports onPrepared, onCompletion and
 * onError; by default these go on to onPlayerPrepared and onPlayerError, the calls a listener
 * implements (all are empty by default).
 */
public interface VideoPlayerCallback {

    default void onPrepared() {
        onPlayerPrepared();
    }

    /**
     * By default a finished playback is ignored.
     */
    default void onCompletion() {
    }

    default void onError(int code, String msg) {
        onPlayerError(code, msg);
    }

    /**
     * No default method calls this one.
     */
    default void onPlayerStart() {
    }

    default void onPlayerPrepared() {
    }

    default void onPlayerError(int code, String msg) {
    }
}
