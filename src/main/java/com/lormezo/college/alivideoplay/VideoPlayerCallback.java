package com.lormezo.college.alivideoplay;

/**
 * Told by {@link VideoPlayer2} about its playback.
 */
public interface VideoPlayerCallback {

    /**
     * The started player is passed along, so one callback can serve several players.
     */
    void onStartPlay(VideoPlayer2 player);

    void onCompleted();

    void onError(int code, String msg);

    /** Called on each progress tick while less than the player's remain time is left. */
    void playRemainTimeUnder(int duration, int currentPosition);
}
