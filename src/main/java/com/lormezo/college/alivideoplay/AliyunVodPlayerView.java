/*
 * Wraps an Aliyun VOD player in a ConstraintLayout that draws video on a SurfaceView, loads videos
 * by vid using STS credentials cached in MMKV, and forwards player events to a ShortVideoCallback.
 * Callers set the callback, load with setVid or setVidAutoPlay, then drive playback with play,
 * pause, reset and release. When the player reports an expired URL or certain error codes,
 * getPlayToken fetches new credentials, stores them and, unless the local state is EXPIRED,
 * re-prepares through prepareWithSts. A Handler runs a one-second progress loop while playing and
 * delays single taps by 310 ms, so that a second tap within 300 ms shows a floating like animation
 * instead of toggling playback.
 */
package com.lormezo.college.alivideoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.control.AliyunPlayerState;
import com.lormezo.college.result.PlayTokenResult;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.LogUtils;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Random;

/**
 * 短视频UI控制，
 * <p>
 * 功能：视频加载、等待UI、循环播放
 *
 */
public class AliyunVodPlayerView extends androidx.constraintlayout.widget.ConstraintLayout implements View.OnTouchListener {

    /**
     * Alpha is 0 after setup and after each setVid or setVidAutoPlay, and reset sets it back to 0.
     * Only the first-frame listener sets it to 1.
     */
    private SurfaceView surfaceView;

    /**
     * Created once in setupPlayer. release() stops and releases it, and no method here creates a
     * new one.
     */
    private AliyunVodPlayer vodPlayer;

    private Context context;
    /**
     * setVid and setVidAutoPlay change this same instance in place, while prepareWithSts replaces
     * it with a new one.
     */
    private AliyunVidSts vidSts;

    private AlphaAnimation fadeOut;
    private ImageView playPauseIcon;
    /**
     * Default MMKV store that holds the credential strings under sAccessKeyId, sAccessKeySecret
     * and sSecurityToken. getPlayToken writes them and every prepare reads them.
     */
    private MMKV kvStore;

    private boolean is4GPlay;
    private Disposable playTokenRequest;

    /**
     * Candidate tilt angles in degrees for the like icon, chosen at random in showLikeAnimation.
     */
    float[] rotationAngles = new float[]{-40, -30, -20, 0, 20, 30, 40};
    /**
     * Two-slot window of ACTION_DOWN uptimes: slot 0 holds the previous press and slot 1 the
     * newest.
     */
    private final int oldestIndex = 0, latestIndex = 1;
    long[] tapTimes = new long[latestIndex + 1];

    public AliyunVodPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The last vid loaded. play() reloads it when the player has gone back to an idle, stopped,
     * released or error state.
     */
    private String vid;
    /**
     * Intended playback state, kept apart from the SDK's own state. setVidAutoPlay and play set
     * STARTED; setVid, pause and setPausedState set PAUSED; the URL-expired listener sets EXPIRED.
     * prepareWithSts reads STARTED to decide on autoplay, and getPlayToken skips re-preparing on
     * EXPIRED. reset and release leave it unchanged.
     */
    private AliyunPlayerState playerState;

    /**
     * Listeners, setVidAutoPlay, prepareWithSts and showLikeAnimation call this with no null
     * check, so it must be set before any video is loaded or tapped.
     */
    private ShortVideoCallback callback;

    /**
     * Repeats once in reverse, so the icon scales in and back out over two 300 ms passes.
     */
    private Animation showAnimation;

    /**
     * Order matters here: the layout is inflated before the views are looked up, and vodPlayer is
     * created in setupPlayer before setCirclePlay. The surface callbacks only touch vodPlayer once
     * the surface exists, which is after this method has finished.
     */
    private void initView(Context context) {
        this.context = context;
        playerState = AliyunPlayerState.PAUSED;
        //初始化淡出动画
        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(500);
        kvStore = MMKV.defaultMMKV();
        is4GPlay = kvStore.decodeBool("is4GPLAY", false);
        inflate(context, R.layout.home_aliyun_vod_player_view, this);
        surfaceView = findViewById(R.id.surfaceview);
        playPauseIcon = findViewById(R.id.iv_play_pause);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);
        showAnimation.setDuration(300);
        showAnimation.setRepeatMode(Animation.REVERSE);
        showAnimation.setRepeatCount(1);

        setupSurface();
        setupPlayer();
        vodPlayer.setCirclePlay(true);
    }

    /**
     * The holder callbacks bind the player to the surface: surfaceCreated hands over the holder
     * for output and surfaceChanged forwards resizes. surfaceDestroyed only logs.
     */
    private void setupSurface() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                vodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                vodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d("AliyunVodPlayerView", " surfaceDestroyed = surfaceHolder = " + surfaceHolder);

            }
        });
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Touches are read on the surface itself, so tap and double-tap handling goes through
        // onTouch.
        surfaceView.setOnTouchListener(this);
        surfaceView.setAlpha(0f);
    }

    private void setupPlayer() {
        vidSts = new AliyunVidSts();
        vodPlayer = new AliyunVodPlayer(getContext());
        // Cropping is the default until the prepared listener picks a mode from the real video
        // size.
        vodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        /**视频准备成功监听 */
        vodPlayer.setOnPreparedListener(() -> {
            LogUtils.d("AliyunVodPlayerView", "视频准备完成音量：" + vodPlayer.getVolume());
            // Landscape video such as 1920x1080 is fitted whole. Portrait or square video, such as
            // 1080x1920 or 1080x1080, fails the width > height test and is cropped to fill.
            if (vodPlayer.getVideoWidth() > vodPlayer.getVideoHeight()) {
                vodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                vodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });
        /** 首帧显示监听 */
        vodPlayer.setOnFirstFrameStartListener(() -> {
            Log.d("AliyunVodPlayerView", "注册首帧播放通知");
            // The first frame starts the one-second progress loop and makes the surface visible.
            scheduleProgressUpdate();
            surfaceView.setAlpha(1f);
            callback.onFirstFrameStart();
        });
        /** sts token 过期监听 */
        vodPlayer.setOnUrlTimeExpiredListener((s, s1) -> {
            Log.d("AliyunVodPlayerView", "鉴权即将过期" + s + "--" + s1);
            // Setting EXPIRED first means the token success handler only stores the new
            // credentials and does not re-prepare.
            playerState = AliyunPlayerState.EXPIRED;
            getPlayToken();
        });
        /**视频播放停止监听 */
        vodPlayer.setOnStoppedListner(() -> Log.d("AliyunVodPlayerView", "播放停止通知"));
        /**视频播放完成监听 */
        vodPlayer.setOnCompletionListener(() -> {
            Log.d("AliyunVodPlayerView", "播放完成通知");
            callback.onCompletion();
        });
        /**视频重新播放监听 */
        vodPlayer.setOnRePlayListener(() -> Log.d("AliyunVodPlayerView", "视频重播"));
        /**循环播放开始监听 */
        vodPlayer.setOnCircleStartListener(() -> Log.d("AliyunVodPlayerView", "视频循环播放开始"));
        /**视频播放异常监听 */
        vodPlayer.setOnErrorListener((i, i1, s) -> {
            Log.d("AliyunVodPlayerView", "播放异常:" + i + s);
            // Error codes are grouped as the code treats them: 4008 is ignored; 4017 and 4502
            // request a token only if none was requested since the last load; 4002 and 4501 always
            // request one; any other code is only logged.
            switch (i) {
                case 4008:
                    break;
                case 4017:
                case 4502:
                    // 本次播放尚未重新获取过token时才重新获取
                    if (!tokenRequested) {
                        getPlayToken();
                    }
                    break;
                case 4002:
                case 4501:
                    getPlayToken();
                    break;
            }
        });

        vodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                Log.e("AliyunVodPlayerView", "缓冲状态onLoadStart");
                // The callback gets false when buffering starts and true when it ends.
                // setVidAutoPlay and prepareWithSts also send false when they begin an autoplay
                // load.
                callback.onLoadStateChanged(false);
            }

            @Override
            public void onLoadEnd() {
                Log.e("AliyunVodPlayerView", "缓冲状态onLoadEnd");
                callback.onLoadStateChanged(true);
            }

            @Override
            public void onLoadProgress(int i) {
                Log.d("AliyunVodPlayerView", "加载进程" + i);
            }
        });

        vodPlayer.enableNativeLog();
    }

    /**
     * Set by every getPlayToken call and cleared by setVid and setVidAutoPlay. It limits the
     * 4017/4502 path to one request per load.
     */
    private boolean tokenRequested = false;

    /**
     * Posts the comm map and forceUpdate=1 as JSON in the "data" parameter with caching off. On
     * success it parses the response's string form into PlayTokenResult and writes its four fields
     * to MMKV. The disposable is kept so release() can cancel the request.
     */
    private void getPlayToken() {
        tokenRequested = true;
        final HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(context));
        map.put("forceUpdate", 1);
        playTokenRequest = EasyHttp.post("common/getPlayToken")
                .baseUrl("https://www.player-api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        final PlayTokenResult playTokenResult = new Gson().fromJson(o.toString(), PlayTokenResult.class);
                        kvStore.encode("sAccessKeyId", playTokenResult.getAccessKeyId());
                        kvStore.encode("sAccessKeySecret", playTokenResult.getAccessKeySecret());
                        kvStore.encode("sSecurityToken", playTokenResult.getSecurityToken());
                        kvStore.encode("sExpiration", playTokenResult.getExpiration());
                        // Re-prepares with the fresh credentials and the current vid.
                        // prepareWithSts turns on autoplay only if the state is STARTED.
                        if (playerState != AliyunPlayerState.EXPIRED) {
                            prepareWithSts();
                        }
                    }
                });
    }

    private final static int MSG_SCHEDULED_CARD_UPDATE = 0;
    private final static int MSG_SINGLE_TAP = 1;
    /**
     * Set on ACTION_UP for a short, still press and cleared on every ACTION_DOWN. It is read when
     * the delayed MSG_SINGLE_TAP arrives.
     */
    private boolean tapPending;

    /**
     * Removing before sending keeps at most one update queued, so each call restarts the
     * one-second countdown instead of stacking updates.
     */
    private void scheduleProgressUpdate() {
        handler.removeMessages(MSG_SCHEDULED_CARD_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_SCHEDULED_CARD_UPDATE, 1000);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCHEDULED_CARD_UPDATE:
                    reportProgress();
                    break;
                case MSG_SINGLE_TAP:
                    // The tap acts only if ACTION_UP already marked it short and still. A long
                    // press or a drag leaves tapPending false and nothing happens.
                    if (tapPending) {
                        onClick();
                        // onClick may have resumed playback, and the progress loop stops itself
                        // when playback pauses, so it is restarted here.
                        scheduleProgressUpdate();
                    }
                    break;
            }
        }
    };

    /**
     * Duration and position are cast from long to int. It reports and reschedules only while
     * playing, so the loop ends on pause until a first frame or a tap starts it again.
     */
    private void reportProgress() {
        final int duration = (int) vodPlayer.getDuration();
        final int current = (int) vodPlayer.getCurrentPosition();
        if (vodPlayer.isPlaying()) {
            callback.onProgress(duration, current);
            scheduleProgressUpdate();
        }
    }

    //设置短视频回调
    public void setOnShortVideoCallback(ShortVideoCallback callback) {
        this.callback = callback;
    }


    /**
     * Loads without autoplay, reusing vidSts with the cached credentials. It clears tokenRequested
     * and hides the surface until the first frame.
     */
    public void setVid(String vid) {
        this.vid = vid;
        tokenRequested = false;
        surfaceView.setAlpha(0f);
        vidSts.setVid(vid);
        vidSts.setAcId(kvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(kvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(kvStore.decodeString("sSecurityToken"));
        vodPlayer.prepareAsync(vidSts);
        vodPlayer.setAutoPlay(false);
        vodPlayer.setMuteMode(false);
        playerState = AliyunPlayerState.PAUSED;
    }

    /**
     * Same load as setVid, but with autoplay on and state STARTED. It also tells the callback that
     * loading has begun.
     */
    public void setVidAutoPlay(String vid) {
        this.vid = vid;
        tokenRequested = false;
        surfaceView.setAlpha(0f);
        vidSts.setVid(vid);
        vidSts.setAcId(kvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(kvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(kvStore.decodeString("sSecurityToken"));
        vodPlayer.prepareAsync(vidSts);
        vodPlayer.setAutoPlay(true);
        vodPlayer.setMuteMode(false);
        playerState = AliyunPlayerState.STARTED;
        callback.onLoadStateChanged(false);
    }

    /**
     * Returns "" when no vid has been set.
     */
    public String getmVid() {
        return this.vid == null ? "" : this.vid;
    }

    /**
     * Builds a new source from the current vid and the newest stored credentials. If the state is
     * not STARTED, the player's autoplay flag is left as it was.
     */
    public void prepareWithSts() {
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(kvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(kvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(kvStore.decodeString("sSecurityToken"));
        vodPlayer.prepareAsync(vidSts);
        if (playerState == AliyunPlayerState.STARTED) {
            vodPlayer.setAutoPlay(true);
            callback.onLoadStateChanged(false);
        }
    }

    /**
     * Maps the SDK state to an action. Idle, Released, Stopped and Error reload the vid with
     * autoplay, skipped when vid is null. Prepared and Paused call start. Any other state sends
     * nothing to the player. In every case the icon is hidden and the state becomes STARTED.
     */
    public void play() {
        // This local variable shadows the field; the field is set at the end through this.
        IAliyunVodPlayer.PlayerState playerState = vodPlayer.getPlayerState();
        LogUtils.d("AliyunVodPlayerView", "状态：" + playerState);
        //播放完成或者初始化状态时
        if (playerState == IAliyunVodPlayer.PlayerState.Idle
                || playerState == IAliyunVodPlayer.PlayerState.Released
                || playerState == IAliyunVodPlayer.PlayerState.Stopped
                || playerState == IAliyunVodPlayer.PlayerState.Error) {
            if (vid != null) {
                setVidAutoPlay(vid);
            }
        } else if (playerState == IAliyunVodPlayer.PlayerState.Prepared
                || playerState == IAliyunVodPlayer.PlayerState.Paused) {
            vodPlayer.start();
        }
        if (playPauseIcon.getVisibility() == VISIBLE) {
            playPauseIcon.setVisibility(GONE);
        }
        this.playerState = AliyunPlayerState.STARTED;
    }

    //设置暂停状态
    public void setPausedState(boolean showPauseBtn) {
        vodPlayer.setAutoPlay(false);
        vodPlayer.pause();
        if (showPauseBtn) {
            if (playPauseIcon.getVisibility() != VISIBLE) {
                playPauseIcon.setVisibility(VISIBLE);
            }
        } else {
            playPauseIcon.setVisibility(GONE);
        }
        playerState = AliyunPlayerState.PAUSED;
    }

    //暂停播放
    public void pause() {
        IAliyunVodPlayer.PlayerState playerState = vodPlayer.getPlayerState();
        vodPlayer.setAutoPlay(false);
        if (playerState != IAliyunVodPlayer.PlayerState.Idle) {
            if (playerState != IAliyunVodPlayer.PlayerState.Paused
                    || playerState != IAliyunVodPlayer.PlayerState.Stopped
                    || playerState != IAliyunVodPlayer.PlayerState.Error
                    ) {
                vodPlayer.pause();
            }
        } else if (playerState == IAliyunVodPlayer.PlayerState.Idle) {
            vodPlayer.setAutoPlay(false);
        }
        if (playPauseIcon.getVisibility() != VISIBLE) {
            playPauseIcon.setVisibility(VISIBLE);
            playPauseIcon.startAnimation(showAnimation);
        }
        this.playerState = AliyunPlayerState.PAUSED;
    }

    //重置播放器状态
    public void reset(boolean hidePlayBtn) {
        surfaceView.setAlpha(0f);
        vodPlayer.setAutoPlay(false);
        vodPlayer.stop();
        vodPlayer.reset();
        playPauseIcon.setVisibility(GONE);
    }

    //释放播放器内存
    public void release() {
        vodPlayer.setAutoPlay(false);
        vodPlayer.stop();
        vodPlayer.release();

        EasyHttp.cancelSubscription(playTokenRequest);
    }


    //更新按键状态
    public void updatePlayIcon() {
        IAliyunVodPlayer.PlayerState playerState = vodPlayer.getPlayerState();
        if (vodPlayer.isPlaying()) {
            if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                playPauseIcon.setVisibility(GONE);
            } else if (playPauseIcon.getVisibility() != VISIBLE) {
                playPauseIcon.setVisibility(VISIBLE);
                playPauseIcon.setAnimation(showAnimation);
                playPauseIcon.startAnimation(showAnimation);
            }
        } else if (playPauseIcon.getVisibility() != VISIBLE) {
            playPauseIcon.setVisibility(VISIBLE);
            playPauseIcon.setAnimation(showAnimation);
            playPauseIcon.startAnimation(showAnimation);
        }
    }

    private float downX, downY, moveX, moveY;
    private boolean touchMoved;

    /**
     * Toggles playback: a Started player or a hidden icon, meaning playback is treated as running,
     * leads to pause; anything else leads to play.
     */
    public void onClick() {
        if (vodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started
                || playPauseIcon.getVisibility() == GONE) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Tap detection. Each down shifts tapTimes; if the previous down was at most 300 ms earlier,
     * for example at 800 against a new one at 1000, the like animation runs. Otherwise a single
     * tap is queued for 310 ms and runs only if the up came within 290 ms with no move. Returns
     * true so the surface takes every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                float absMx = Math.abs(moveX - downX);
                float absMy = Math.abs(moveY - downY);
                // A move counts only when both axes change by 5 px or more; a 10 px horizontal
                // drag with 2 px vertical still counts as a tap.
                if (absMx >= 5 && absMy >= 5) {// 避免误差，误认为是滑动
                    touchMoved = true;
                    Log.e("---->", "处理移动:absMx=" + absMx + "; absMy=" + absMy);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapPending = false;
                touchMoved = false;
                // Press length is measured in wall-clock time, while the double-tap window uses
                // uptime.
                downTime = System.currentTimeMillis();//获取当前时间

                // Shifts the newest slot into the oldest before the current time is stored in the
                // last slot.
                System.arraycopy(tapTimes, latestIndex, tapTimes, oldestIndex, tapTimes.length - latestIndex);
                tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                if (tapTimes[oldestIndex] >= SystemClock.uptimeMillis() - 300) {
                    showLikeAnimation(event);
                } else if (tapTimes[oldestIndex] < SystemClock.uptimeMillis() - 300) {
                    handler.removeMessages(MSG_SINGLE_TAP);
                    handler.sendEmptyMessageDelayed(MSG_SINGLE_TAP, 310);
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();

                if (upTime - downTime < 290 && !touchMoved) {// 在290毫秒内MotionEvent.ACTION_DOWN和MotionEvent.ACTION_UP没有发生滑动
                    tapPending = true;
                } else {
                    tapPending = false;
                }
                break;
        }
        return true;
    }

    private long downTime, upTime;

    /**
     * Cancels the queued single tap so a double tap does not also toggle playback, then notifies
     * the callback. It adds a 100 dp like image centred horizontally on the touch point, with its
     * bottom at that point, and runs scale, rotation, fade and rise animators together in one
     * AnimatorSet.
     */
    public void showLikeAnimation(MotionEvent event) {
        handler.removeMessages(MSG_SINGLE_TAP);
        callback.onDoubleTap();
        ImageView fakeView = new ImageView(context);
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = JfUtility.dip2px(context, 100f);
        layoutParams.width = JfUtility.dip2px(context, 100f);
        fakeView.setX(event.getX() - layoutParams.width / 2);
        fakeView.setY(event.getY() - layoutParams.height);
        fakeView.setImageDrawable(getResources().getDrawable(R.drawable.image_home_video_like));
        fakeView.setLayoutParams(layoutParams);
        addView(fakeView);
        AnimatorSet fakeViewAnim = new AnimatorSet();
        fakeViewAnim.play(AnimationUtil.scale(fakeView, "scaleX", 2f, 0.9f, 100, 0))
                .with(AnimationUtil.scale(fakeView, "scaleY", 2f, 0.9f, 100, 0))
                .with(AnimationUtil.rotation(fakeView, 0, 0, rotationAngles[new Random().nextInt(6)]))
                .with(AnimationUtil.alpha(fakeView, 0, 1, 100, 0))
                .with(AnimationUtil.scale(fakeView, "scaleX", 0.9f, 1f, 50, 150))
                .with(AnimationUtil.scale(fakeView, "scaleY", 0.9f, 1f, 50, 150))
                .with(AnimationUtil.translationY(fakeView, fakeView.getY(), -100, 800, 400))
                .with(AnimationUtil.alpha(fakeView, 1, 0, 300, 400))
                .with(AnimationUtil.scale(fakeView, "scaleX", 1f, 2f, 700, 400))
                .with(AnimationUtil.scale(fakeView, "scaleY", 1f, 2f, 700, 400));
        fakeViewAnim.start();
        fakeViewAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the image when the set ends keeps repeated double taps from piling up
                // children in the layout.
                removeView(fakeView);
            }
        });
    }

    /**
     * Returns the SDK's state, not the local playerState field.
     */
    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return vodPlayer.getPlayerState();
    }
}
