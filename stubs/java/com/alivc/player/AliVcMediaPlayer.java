// Stands in for the Aliyun URL player AliVcMediaPlayer (com.alivc.player). A stand-in that renders and decodes
// nothing: it accepts a URL, reports prepared and the first frame, and keeps a clock-driven position over a clip of
// DURATION_MS, then reports completion. Listeners run on the main looper.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer implements MediaPlayer {

    /** Length the stand-in gives every clip, in milliseconds. */
    public static final int DURATION_MS = 15_000;

    /** Values of getPlayerState(). */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_COMPLETED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayerStoppedListener stoppedListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerErrorListener errorListener;
    private String url;
    private int state = STATE_IDLE;
    private int position;
    private long startedAt;
    private boolean firstFrameShown;
    private boolean muted;
    private int generation;

    /**
     * Both arguments are ignored and nothing is drawn, whereas the Aliyun player renders decoded
     * video into the given SurfaceView.
     */
    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    /**
     * Empty here; the Aliyun player sends its video output to the given Surface.
     */
    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void enableNativeLog() {
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        frameInfoListener = listener;
    }

    public void setStoppedListener(MediaPlayerStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void prepareToPlay(String url) {
        prepare(url, false);
    }

    public void prepareAndPlay(String url) {
        prepare(url, true);
    }

    private void prepare(final String url, final boolean play) {
        this.url = url;
        final int token = ++generation;
        state = STATE_IDLE;
        position = 0;
        firstFrameShown = false;
        handler.post(() -> {
            if (token != generation) {
                return;
            }
            if (url == null || url.isEmpty()) {
                state = STATE_IDLE;
                if (errorListener != null) {
                    errorListener.onError(4003, "no source");
                }
                return;
            }
            state = STATE_PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (play) {
                play();
            }
        });
    }

    public void play() {
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_STOPPED && state != STATE_COMPLETED) {
            return;
        }
        if (state == STATE_STOPPED || state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_STARTED;
        startedAt = SystemClock.uptimeMillis();
        final int token = ++generation;
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(() -> {
                if (token == generation && frameInfoListener != null) {
                    frameInfoListener.onFrameInfoListener();
                }
            });
        }
        handler.postDelayed(() -> {
            if (token != generation) {
                return;
            }
            position = DURATION_MS;
            state = STATE_COMPLETED;
            if (completedListener != null) {
                completedListener.onCompleted();
            }
        }, DURATION_MS - position);
    }

    public void pause() {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
            generation++;
        }
    }

    public void stop() {
        if (state != STATE_IDLE) {
            generation++;
            state = STATE_STOPPED;
            position = 0;
            if (stoppedListener != null) {
                stoppedListener.onStopped();
            }
        }
    }

    public void reset() {
        generation++;
        state = STATE_IDLE;
        position = 0;
        firstFrameShown = false;
    }

    /** Ends the player: nothing it had posted runs any more. */
    public void destroy() {
        reset();
    }

    public int getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    /**
     * Every prepared clip reports DURATION_MS here, while the Aliyun player reports the length of
     * the actual media.
     */
    public int getDuration() {
        return state == STATE_IDLE ? 0 : DURATION_MS;
    }

    public int getCurrentPosition() {
        if (state == STATE_STARTED) {
            return (int) Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    /** Nothing is downloaded, so the buffer is taken as full up to the clip's end once prepared. */
    public int getBufferPosition() {
        return getDuration();
    }

    /**
     * Only the flag is stored and no sound exists to silence, unlike the Aliyun player, which
     * mutes its audio output.
     */
    public void setMuteMode(boolean mute) {
        muted = mute;
    }
}
