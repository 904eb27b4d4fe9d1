// Stands in for the Aliyun VOD player AliyunVodPlayer (com.aliyun.vodplayer.media). A stand-in that fetches, decodes
// and renders nothing: it accepts a vid, reports loading, prepared and the first frame, and keeps a clock-driven
// position over a clip of DURATION_MS; at the end it reports completion, or with circle play starts the loop again.
// Listeners run on the main looper.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    /** Length the stand-in gives every video, in milliseconds. */
    public static final long DURATION_MS = 15_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnUrlTimeExpiredListener urlTimeExpiredListener;
    private OnStoppedListener stoppedListener;
    private OnCompletionListener completionListener;
    private OnRePlayListener rePlayListener;
    private OnCircleStartListener circleStartListener;
    private OnErrorListener errorListener;
    private OnLoadingListener loadingListener;
    private PlayerState state = PlayerState.Idle;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private boolean autoPlay;
    private boolean circlePlay;
    private boolean muted;
    private boolean firstFrameShown;
    private int volume = 50;
    private int screenBrightness;
    private long position;
    private long startedAt;
    private int generation;

    public AliyunVodPlayer(Context context) {
    }

    /**
     * Showing video on the holder does nothing in this stub, unlike the SDK player, which renders
     * the decoded frames onto that surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    public void enableNativeLog() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        firstFrameListener = listener;
    }

    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener listener) {
        urlTimeExpiredListener = listener;
    }

    public void setOnStoppedListner(OnStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnRePlayListener(OnRePlayListener listener) {
        rePlayListener = listener;
    }

    public void setOnCircleStartListener(OnCircleStartListener listener) {
        circleStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    /** Whether a prepared video starts by itself; read when preparing finishes. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    /**
     * Only the vid is checked here: the STS credentials, title and quality are ignored and nothing
     * is fetched, whereas the SDK player requests playback info from the VOD service with them. In
     * this stub, a null or empty vid gives onError with code 4003.
     */
    public void prepareAsync(final AliyunVidSts vidSts) {
        final int token = ++generation;
        state = PlayerState.Idle;
        position = 0;
        firstFrameShown = false;
        handler.post(() -> {
            if (token != generation) {
                return;
            }
            if (vidSts == null || vidSts.getVid() == null || vidSts.getVid().isEmpty()) {
                state = PlayerState.Error;
                if (errorListener != null) {
                    errorListener.onError(4003, 0, "no vid");
                }
                return;
            }
            if (loadingListener != null) {
                loadingListener.onLoadStart();
                loadingListener.onLoadProgress(100);
                loadingListener.onLoadEnd();
            }
            state = PlayerState.Prepared;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (autoPlay && state == PlayerState.Prepared) {
                start();
            }
        });
    }

    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        final int token = ++generation;
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(() -> {
                if (token == generation && firstFrameListener != null) {
                    firstFrameListener.onFirstFrameStart();
                }
            });
        }
        scheduleEnd(token);
    }

    private void scheduleEnd(final int token) {
        handler.postDelayed(() -> {
            if (token != generation) {
                return;
            }
            if (circlePlay) {
                position = 0;
                startedAt = SystemClock.uptimeMillis();
                if (circleStartListener != null) {
                    circleStartListener.onCircleStart();
                }
                scheduleEnd(token);
            } else {
                position = DURATION_MS;
                state = PlayerState.Completed;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        }, DURATION_MS - position);
    }

    public void pause() {
        if (state == PlayerState.Started) {
            position = getCurrentPosition();
            state = PlayerState.Paused;
            generation++;
        }
    }

    public void stop() {
        if (state != PlayerState.Idle && state != PlayerState.Released) {
            generation++;
            state = PlayerState.Stopped;
            position = 0;
            if (stoppedListener != null) {
                stoppedListener.onStopped();
            }
        }
    }

    public void replay() {
        if (state == PlayerState.Idle || state == PlayerState.Released || state == PlayerState.Error) {
            return;
        }
        generation++;
        position = 0;
        state = PlayerState.Paused;
        start();
        if (rePlayListener != null) {
            rePlayListener.onReplaySuccess();
        }
    }

    public void reset() {
        generation++;
        state = PlayerState.Idle;
        position = 0;
        firstFrameShown = false;
    }

    public void release() {
        generation++;
        state = PlayerState.Released;
    }

    /**
     * Seeking only moves this stub's clock; no stream is read.
     */
    public void seekTo(int positionMs) {
        long target = Math.max(0, Math.min(DURATION_MS, positionMs));
        if (state == PlayerState.Started) {
            position = target;
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd(++generation);
        } else {
            position = target;
        }
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public long getDuration() {
        return state == PlayerState.Idle || state == PlayerState.Released || state == PlayerState.Error ? 0 : DURATION_MS;
    }

    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    /** Nothing is downloaded, so the buffer is taken as full up to the video's end once prepared. */
    public int getBufferingPosition() {
        return (int) getDuration();
    }

    /** No picture is decoded, so the size is unknown. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        scalingMode = mode;
    }

    public void setMuteMode(boolean mute) {
        muted = mute;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }
}
