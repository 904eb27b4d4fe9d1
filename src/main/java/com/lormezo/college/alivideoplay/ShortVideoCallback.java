package com.lormezo.college.alivideoplay;

/**
 * Told by {@link AliyunVodPlayerView} about the short video it plays. Every call has an empty
 * default. The two screens that listen name the calls in their own words (the feed:
 * onVideoPlayed, onPlayProgress, setLoadingVisible, onDoubleTapLike; the single-video screen:
 * onVideoPlayed, showPlayerView, onProgress, setLoading, praiseCurrent); the defaults pass each
 * player call on to those names.
 */
public interface ShortVideoCallback {

    /** The first frame is on screen. */
    default void onFirstFrameStart() {
        // Both names are called, so either screen hears of the first frame by overriding its own
        // name.
        showPlayerView();
        onVideoPlayed();
    }

    default void onCompletion() {
        onVideoIdle();
    }

    /** ready is false while the player loads and true once it plays. */
    default void onLoadStateChanged(boolean ready) {
        // The flag is passed unchanged: true means playing, so a loading view shows on false.
        setLoadingVisible(ready);
        setLoading(ready);
    }

    /** Progress in milliseconds. */
    default void onProgress(int duration, int currentPosition) {
        onPlayProgress(duration, currentPosition);
    }

    /**
     * Both names are called, so each screen likes the video in its own way.
     */
    default void onDoubleTap() {
        onDoubleTapLike();
        praiseCurrent();
    }

    default void onVideoPlayed() {
    }

    default void onVideoIdle() {
    }

    default void showPlayerView() {
    }

    default void onPlayProgress(int duration, int currentPosition) {
    }

    default void setLoadingVisible(boolean ready) {
    }

    default void setLoading(boolean ready) {
    }

    default void onDoubleTapLike() {
    }

    default void praiseCurrent() {
    }
}
