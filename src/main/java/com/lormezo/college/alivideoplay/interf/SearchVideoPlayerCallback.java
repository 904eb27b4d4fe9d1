package com.lormezo.college.alivideoplay.interf;

import com.lormezo.college.alivideoplay.SearchVideoPlayer;

/**
 * Told by {@link SearchVideoPlayer} about playback. The player reports its first frame as
 * onFirstFrameStart, which by default goes on to onPrepared and onPlayerReady (listeners
 * implement one of the two; both are empty by default).
 */
public interface SearchVideoPlayerCallback {

    /**
     * Calls both methods in this order, so a listener that implements both hears twice for one
     * frame.
     */
    default void onFirstFrameStart(SearchVideoPlayer player) {
        onPrepared(player);
        onPlayerReady(player);
    }

    default void onPrepared(SearchVideoPlayer player) {
    }

    default void onPlayerReady(SearchVideoPlayer player) {
    }

    void onError(int code, int extra, String msg);
}
