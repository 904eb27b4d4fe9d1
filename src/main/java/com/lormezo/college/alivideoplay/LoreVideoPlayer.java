/*
 * Custom layout that plays a video or audio item through an Aliyun VOD player and draws its own
 * controls: a surface, a seek bar, time labels, a big play button, a lock box and a spinning cover
 * for audio. Callers hand it a vid through setVid or setVidAutoPlay, which build STS credentials
 * from values kept in MMKV and prepare the player; the player's listeners then drive the UI. A
 * Handler runs two jobs: message 0 refreshes progress about once a second while playing, and
 * message 1 hides the controls five seconds after the last interaction. When the URL expires, or
 * on certain error codes, a token request stores fresh credentials and can re-prepare the current
 * vid. The fields screenMode, portrait, fullScreenLocked and playerType together decide which
 * gestures act and which controls show, and release() stops the player and clears pending handler
 * and network work.
 */
package com.lormezo.college.alivideoplay;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.control.AliyunPlayerState;
import com.lormezo.college.alivideoplay.control.AliyunScreenMode;
import com.lormezo.college.alivideoplay.control.ControlPanel;
import com.lormezo.college.alivideoplay.dialog.GestureOverlay;
import com.lormezo.college.alivideoplay.interf.PlayerCallback;
import com.lormezo.college.result.PlayTokenResult;
import com.lormezo.college.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LoreVideoPlayer extends ConstraintLayout implements View.OnClickListener {
    /**
     * VIDEO shows the picture only; TAPE, the default, also shows the mp3 layout and rotates the
     * cover while playing.
     */
    public enum PlayerType {
        VIDEO, TAPE
    }

    /**
     * Handler message code for the progress refresh loop, handled by updateProgress().
     */
    private final int zeroValue = 0;
    /**
     * Handler message code for hiding the controls, handled by updateControlVisibility(false).
     */
    private final int oneValue = 1;
    private Context context; //上下文
    private Handler handler;
    private AudioManager audioManager;//获取音频设置
    private AliyunVodPlayer player;//视频播放
    private SurfaceView surfaceView;
    /**
     * Last volume level this view set or read; getVolume() reads the system stream instead of this
     * field.
     */
    private int volume; //声音大小
    private PlayerCallback callback;
    private boolean seeking = false;
    private AliyunVidSts vidSts;//阿里云视频实体类
    private MMKV mmkvStore;
    /**
     * Small shows the big play button and hides the bar; Full hides the big button and shows the
     * bar on demand. The value changes in setScreenMode(), which does nothing unless the player is
     * playing.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;//视频屏幕模式
    private Disposable tokenRequest;
    /**
     * Starts true. It is set by the lock check box, by the prepared listener (true for tall video,
     * false for wide) and to false by setScreenMode(Small). While it is true, drag gestures do
     * nothing and the control bar is not shown in full mode.
     */
    private boolean portrait = true;
    private GestureOverlay gestureOverlay;
    private ImageView playButton;//播放暂停的大按钮
    private TextView loadingView;//加载状态
    private ImageView playPauseButton;  //暂停按钮
    private TextView playTimeView, durationView; //播放时间
    private SeekBar seekBar;  //播放进度
    private GestureView gestureView; // 手势层
    private ControlPanel controlPanel;
    private ImageView smallWindowButton;
    private CheckBox lockCheckBox;
    private RelativeLayout controlLayout;
    private IAliyunVodPlayer.LockPortraitListener lockPortraitListener = null;
    private String vid;  //視頻vid
    /**
     * Set true by the prepared listener for wide video. onLongPress then toggles playback only
     * when portrait is false.
     */
    private boolean fullScreenLocked = false;
    private ConstraintLayout mp3Layout;
    private ImageView backgroundImage, mp3Image;
    private RotateAnimation rotateAnimation; //音频播放背景图旋转
    private LinearLayout rotateLayout;
    private int pauseIcon = R.drawable.btn_pause;
    private int playIcon = R.drawable.btn_play;
    private int narrowIcon = R.drawable.btn_narrow;
    private int fullscreenIcon = R.drawable.btn_fullscreen;
    private ObjectAnimator rotateAnimator;
    /**
     * Must be set before playback starts, because the first-frame listener and setPlayState read
     * it to start, pause and resume the cover animation.
     */
    private PlayerType playerType = PlayerType.TAPE;
    private boolean tokenRefreshing=false;

    /**
     * Holds the player through a WeakReference, so the ControlPanel listener does not keep this
     * view reachable. Each callback does nothing once the view has been collected.
     */
    private static class ControlCallback implements ControlPanel.ControlListener {
        private WeakReference<LoreVideoPlayer> playerRef;

        public ControlCallback(LoreVideoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onFullScreenLock(boolean isLock) {

            LoreVideoPlayer player = playerRef.get();
            if (player != null) {
                player.onFullScreenLockChanged(isLock);
            }
        }

        @Override
        public void onPortraitLock(boolean isLock) {

            LoreVideoPlayer player = playerRef.get();
            if (player != null) {
                player.onPortraitLockChanged(isLock);
            }
        }
    }

    public LoreVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public LoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public LoreVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * All three constructors end here. Step order matters: views must be found before the setup
     * methods use them, and the handler must exist before any listener can post to it.
     */
    private void init(Context mContext) {
        context = mContext;
        // 获取声音设置
        mmkvStore = MMKV.defaultMMKV();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Eight-second endless linear spin around the view's centre; repeat count -1 means
        // infinite.
        rotateAnimation = new RotateAnimation(0, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(8000);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        // 载入布局
        inflate(context, R.layout.lore_player, this);
        playButton = findViewById(R.id.iv_play);
        lockCheckBox = findViewById(R.id.ch_lock);
        surfaceView = findViewById(R.id.surfaceview);
        gestureView = findViewById(R.id.gestureview);
        controlLayout = findViewById(R.id.rl_control);
        playTimeView = findViewById(R.id.tv_play_time);
        durationView = findViewById(R.id.tv_duration);
        seekBar = findViewById(R.id.seekbar);
        smallWindowButton = findViewById(R.id.tv_small_window);
        loadingView = findViewById(R.id.tv_load);
        playPauseButton = findViewById(R.id.iv_play_pause);
        mp3Layout = findViewById(R.id.cl_mp3);
        rotateLayout = findViewById(R.id.ll_rotate);
        backgroundImage = findViewById(R.id.iv_background);
        mp3Image = findViewById(R.id.iv_mp3);
        // One full turn of the cover every 30 s, repeating with no end. It starts on the first
        // frame for TAPE, is paused and resumed by setPlayState, and is cancelled in release().
        rotateAnimator = ObjectAnimator.ofFloat(rotateLayout, "rotation", 0f, 360f);
        rotateAnimator.setDuration(30000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(Animation.INFINITE);
        // 动画重复播放的模式
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        // 刷新播放进度和隐藏控制层的handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        updateProgress();
                        break;
                    case 1:
                        updateControlVisibility(false);
                        break;
                }
            }
        };
        // surfaceCreated runs after the view is attached, by which time setupPlayer below has
        // created the player the surface callback uses.
        setupSurface();
        setupPlayer();
        setupGestureOverlay();
        setupGestures();
        setupControlPanel();
        playPauseButton.setImageResource(playIcon);
        playPauseButton.setOnClickListener(this);
        smallWindowButton.setOnClickListener(this);
        // Checking the box sets portrait to true and hides the bar at once. Unchecking shows the
        // controls again and starts the five-second hide timer.
        lockCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            portrait = isChecked;
            if (isChecked) {
                controlLayout.setVisibility(GONE);
            } else {
                updateControlVisibility(true);
                delayHideControls();
            }
        });

    }

    //--------------------下面是布局元素控制栏的定义------------------------

    /**
     * 更新视频窗口控制按钮的显示
     *
     * @param reset 是否显示控制层
     */
    public void updateControlVisibility(boolean reset) {
        // In small mode the bar and lock are always hidden, and the big play button appears unless
        // playback is Started; it is never hidden here.
        if (screenMode == AliyunScreenMode.Small) {
            controlLayout.setVisibility(GONE);
            lockCheckBox.setVisibility(GONE);
            if (player.getPlayerState() != IAliyunVodPlayer.PlayerState.Started) {
                playButton.setVisibility(VISIBLE);
            }
        } else {
            playButton.setVisibility(GONE);
            // With reset true, the lock box always shows, but the bar shows only when portrait is
            // false. With reset false, controls hide only while Started, so a paused or finished
            // player keeps its controls on screen.
            if (reset) {
                lockCheckBox.setVisibility(VISIBLE);
                if (!portrait) {
                    controlLayout.setVisibility(VISIBLE);
                }
            } else {
                if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    controlLayout.setVisibility(GONE);
                    lockCheckBox.setVisibility(GONE);
                }
            }
        }
    }

    public void syncOrientation() {
        // Follows the device orientation only while portrait is true: portrait maps to Small and
        // landscape to Full. Other orientation values change nothing. controlPanel.start() runs in
        // every case.
        if (portrait) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setScreenMode(AliyunScreenMode.Small);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setScreenMode(AliyunScreenMode.Full);
            }
        }

        if (controlPanel != null) {
            controlPanel.start();
        }
    }

    //--------------------控件的处理------------------------

    /**
     * 延迟更新播放位置
     */
    private void delayProgressUpdate() {
        // Removing the pending message first keeps a single refresh in flight, so repeated calls
        // do not stack extra one-second loops.
        handler.removeMessages(zeroValue);
        handler.sendEmptyMessageDelayed(zeroValue, 1000);
    }

    /**
     * 延迟5秒之后隐藏控制层
     */
    private void delayHideControls() {
        //先删除隐藏消息，然后延迟五秒发送
        handler.removeMessages(oneValue);
        // Each interaction pushes the deadline back. For example, taps at 0 s and 3 s hide the
        // controls at 8 s, not at 5 s.
        handler.sendEmptyMessageDelayed(oneValue, 5000);
    }

    private void setupSurface() {

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The decoder draws into the holder only once the surface exists. surfaceChanged
                // forwards size changes so the player can relayout.
                player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d("LoreVideoPlayer", " surfaceDestroyed = " + "surfaceHolder = " + surfaceHolder);
            }
        });
    }

    private void setupPlayer() {

        player = new AliyunVodPlayer(getContext());
        // Circular play makes the player loop the item once it ends.
        player.setCirclePlay(true);
        // 注册播放器事件监听
        //注册准备完成事件
        player.setOnPreparedListener(() -> {
            Log.d("LoreVideoPlayer", "视频准备完成");
            // The duration in ms becomes the seek bar's maximum, so bar progress and player
            // position share the same unit in updateProgress and onStopTrackingTouch.
            int duration = (int) player.getDuration();
            seekBar.setMax(duration);
            durationView.setText(TimeFormatter.formatTime(duration));
            // Wider-than-tall video fits inside the view and allows landscape gestures; anything
            // else, including square, is cropped to fill and treated as portrait.
            if (player.getVideoWidth() > player.getVideoHeight()) {
                player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                portrait = false;
                fullScreenLocked = true;
            } else {
                player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                portrait = true;
                fullScreenLocked = false;
            }


            if (callback != null) {
                callback.onVolumeChanged(player.getVolume());
            }

        });
        // 注册首屏播放通知

        player.setOnFirstFrameStartListener(() -> {
            Log.d("LoreVideoPlayer", "注册首帧播放通知");
            // The first frame starts the progress loop, because updateProgress reschedules itself
            // while the state is Started.
            updateProgress();
            playButton.setVisibility(GONE);
            setPlayState(pauseIcon);
            if (playerType == PlayerType.TAPE) {
                rotateAnimator.start();
                mp3Layout.setVisibility(VISIBLE);
            }
            if (callback != null) {
                callback.onFirstFrameStart(playerType);
            }
        });
        //视频过期刷新
        player.setOnUrlTimeExpiredListener((s, s1) -> {
            Log.d("LoreVideoPlayer", "鉴权即将过期" + s + "--" + s1);
            // Marks the credentials as expired before the token request. In onSuccess of that
            // request, this value stops prepareAndPlay from running.
            state = AliyunPlayerState.EXPIRED;
            getPlayToken();
        });
        //注册播放完成事件
        player.setOnCompletionListener(() -> {
            Log.d("LoreVideoPlayer", "播放完成通知");
            handler.removeMessages(oneValue);
            setPlayState(playIcon);
            updateProgress();
            updateControlVisibility(true);
        });
        //注册播放器错误监听
        player.setOnErrorListener((code, extra, msg) -> {
            Log.d("LoreVideoPlayer", "播放异常:" + code + msg);
            // Error codes are grouped as the code sets them. 4008 resets the loading text to 0.
            // 4002, 4502 and 4017 request a new token, and while a request is already running the
            // handler returns before the callback runs. Any other code stops playback and shows
            // the controls.
            if (code == 4008) {
                String loadingText = String.format(context.getResources().getString(R.string.load), 0);
                loadingView.setText(loadingText);
            } else if (code == 4002 || code == 4502 || code == 4017) {
                if (tokenRefreshing) {
                    return;
                }
                getPlayToken();
            } else {
                player.stop();
                handler.removeMessages(oneValue);
                setPlayState(playIcon);
                updateControlVisibility(true);
            }
            if (callback != null) {
                callback.onError(code, extra, msg);
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                Log.e("LoreVideoPlayer", "缓冲状态onLoadStart");
            }

            @Override
            public void onLoadEnd() {
                Log.e("LoreVideoPlayer", "缓冲状态onLoadEnd");
                if (loadingView.getVisibility() == VISIBLE) {
                    loadingView.setVisibility(GONE);
                }
            }

            @Override
            public void onLoadProgress(int progress) {
                Log.d("LoreVideoPlayer", "加载进程" + progress);
                // The loading label appears only while playPauseButton is GONE, and its text is
                // R.string.load filled with the progress value.
                if (loadingView.getVisibility() != VISIBLE && playPauseButton.getVisibility() == GONE) {
                    loadingView.setVisibility(VISIBLE);
                }
                String loadingText = String.format(context.getResources().getString(R.string.load), progress);
                loadingView.setText(loadingText);
            }
        });
        player.enableNativeLog();

    }

    /**
     * Posts a JSON body built from JfUtility.getCommMap plus forceUpdate=1 with caching off. The
     * Disposable is kept so release() can cancel it.
     */
    private void getPlayToken() {
        // tokenRefreshing is set here and cleared when the token request finishes. While it is
        // set, the error listener ignores further 4002, 4502 and 4017 errors.
        tokenRefreshing = true;
        HashMap<String, Object> param = new HashMap<>();
        param.put("comm", JfUtility.getCommMap(context));
        param.put("forceUpdate", 1);
        tokenRequest = EasyHttp.post("common/getPlayToken")
                .baseUrl("https://www.video-api.example/api/")
                .cacheMode(CacheMode.NO_CACHE) //没有缓存
                .params("data", new Gson().toJson(param))
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        // Clearing the flag on failure lets the next matching error code start a
                        // new request.
                        tokenRefreshing = false;
                    }



                    @Override
                    public void onSuccess(Object response) {
                        tokenRefreshing = false;
                        // Stores all four credential values under the MMKV keys that setVid,
                        // setVidAutoPlay and prepareAndPlay read back, so any later prepare picks
                        // up the new token.
                        PlayTokenResult result = new Gson().fromJson(response.toString(), PlayTokenResult.class);
                        mmkvStore.encode("sAccessKeyId", result.getAccessKeyId());
                        mmkvStore.encode("sAccessKeySecret", result.getAccessKeySecret());
                        mmkvStore.encode("sSecurityToken", result.getSecurityToken());
                        mmkvStore.encode("sExpiration", result.getExpiration());
                        if (state != AliyunPlayerState.EXPIRED) {
                            prepareAndPlay();
                        }
                    }
                });

    }

    private void setupGestureOverlay() {

        // The overlay needs an Activity. With any other context it stays null, and every gesture
        // branch that uses it is skipped.
        if (context instanceof Activity) {
            gestureOverlay = new GestureOverlay((Activity) context);
        }
    }

    /**
     * Times of the two most recent togglePlayPause calls in uptime ms; index 0 is the older one.
     */
    long[] tapTimes = new long[2];

    private void setupGestures() {
        gestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onDragStart(float fromX, float fromY) {
                // Acts only when portrait is false. The offset is worked out only in Prepared,
                // Paused or Started and is 0 in other states.
                if (!portrait) {
                    long duration = player.getDuration();
                    long currentPositon = player.getCurrentPosition();
                    long deltaPosition = 0;

                    if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Prepared ||
                            player.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused ||
                            player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                        // Multiplies before dividing so integer division keeps precision. With
                        // duration 100000, fromY - fromX = 270 and width 1080, this gives
                        // 100000*270/1080 = 25000.
                        deltaPosition = duration * ((long) (fromY - fromX)) / getWidth();
                    }
                    Log.d("LoreVideoPlayer", "水平滑动调节:" + deltaPosition);

                    if (gestureOverlay != null) {
                        gestureOverlay.showSeekDialog(LoreVideoPlayer.this, (int) currentPositon);
                        gestureOverlay.updateSeekDialog(duration, currentPositon, deltaPosition);
                    }
                }
            }

            @Override
            public void onDragMove(float fromY, float toY) {
                if (!portrait) {
                    // Converts the vertical drag into a percentage of view height. On a 1080 px
                    // view, a drag from 900 to 360 gives (360-900)*100/1080 = -50.
                    int distance = (int) ((toY - fromY) * 100 / getHeight());
                    Log.d("LoreVideoPlayer", "左侧上下滑动调节亮度:" + distance);
                    if (gestureOverlay != null) {
                        gestureOverlay.showBrightnessDialog(LoreVideoPlayer.this);
                        // The overlay turns the percentage into a brightness value, which is then
                        // applied through the player.
                        int b = gestureOverlay.updateBrightnessDialog(distance);
                        player.setScreenBrightness(b);
                    }
                }
            }

            @Override
            public void onDragEnd(float fromY, float toY) {
                if (!portrait) {
                    // Uses the same height-percentage scale as brightness. The overlay maps it
                    // onto the starting volume v, and the result is stored in the field and set on
                    // the player.
                    int distance = (int) ((toY - fromY) * 100 / getHeight());
                    int v = player.getVolume();
                    Log.d("LoreVideoPlayer", "右侧上下滑动调节音量:" + v);
                    if (gestureOverlay != null) {
                        gestureOverlay.showVolumeDialog(LoreVideoPlayer.this, v);
                        int nv = gestureOverlay.updateVolumeDialog(distance);
                        volume = nv;
                        player.setVolume(nv);
                    }
                }
            }

            @Override
            public void onTap() {
                if (gestureOverlay != null) {
                    gestureOverlay.hideBrightnessDialog();
                    gestureOverlay.hideVolumeDialog();
                    // hideSeekDialog gives the chosen position. A position at or past the end is
                    // pulled back one second, so with duration 60000 a value of 61000 becomes
                    // 59000. Negative values skip the seek.
                    int pos = gestureOverlay.hideSeekDialog();
                    if (pos >= player.getDuration()) {
                        pos = (int) (player.getDuration() - 1000);
                    }
                    if (pos >= 0) {
                        seekTo(pos);
                        seeking = true;
                    }
                }
                // A delay of 0 refreshes progress straight away, after any seek.
                handler.sendEmptyMessageDelayed(zeroValue, 0);
                delayHideControls();
            }

            @Override
            public void onDoubleTap() {
                // In full mode, a double tap toggles the controls, using the lock box's visibility
                // as the shown/hidden signal. In small mode it is passed to the callback.
                if (screenMode == AliyunScreenMode.Full) {
                    if (lockCheckBox.getVisibility() == VISIBLE) {

                        updateControlVisibility(false);
                    } else {
                        updateControlVisibility(true);
                        delayHideControls();
                    }
                } else {
                    if (callback != null) {
                        if (playerType == PlayerType.TAPE) {
                        }
                        callback.onScreenClick();
                    }
                }
            }

            @Override
            public void onLongPress() {
                // Long press toggles playback unless the video is full-screen locked and portrait
                // is true at the same time.
                if (!fullScreenLocked) {
                    togglePlayPause();
                } else if (!portrait) {
                    togglePlayPause();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the refresh loop while dragging keeps updateProgress from moving the
                // thumb under the finger.
                handler.removeMessages(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seekTo also calls start(), so releasing the thumb resumes a paused player. The
                // loop restarts one second later.
                seekTo(seekBar.getProgress());
                LoreVideoPlayer.this.seekBar.setProgress(seekBar.getProgress());
                delayProgressUpdate();
            }
        });
    }

    private void setupControlPanel() {

        Context context = getContext();
        // The panel gets a ControlCallback rather than this view, so its lock events reach
        // onFullScreenLockChanged and onPortraitLockChanged through a weak reference.
        controlPanel = new ControlPanel(context);
        controlPanel.setControlListener(new ControlCallback(this));
    }

    /**
     * 全屏锁定状态变化
     *
     * @param isLock
     */
    private void onFullScreenLockChanged(boolean isLock) {

        // Acts only when portrait is false and the lock is on. For VIDEO it moves from small to
        // full mode, restarts the hide timer and refreshes progress. TAPE and unlock change
        // nothing.
        if (!portrait) {
            if (isLock) {
                if (playerType == PlayerType.TAPE) {

                } else {
                    if (screenMode == AliyunScreenMode.Full) {

                    } else if (screenMode == AliyunScreenMode.Small) {
                        setScreenMode(AliyunScreenMode.Full);
                    }
                    delayHideControls();
                    updateProgress();
                }
            } else {

            }
        }
    }

    /**
     * 竖屏锁定状态变化
     *
     * @param isLock
     */
    private void onPortraitLockChanged(boolean isLock) {

        // The only active path: portrait false, Full mode, getLockPortraitMode() returning null
        // and the lock turned on, which switches back to Small.
        if (!portrait) {
            if (screenMode == AliyunScreenMode.Full) {
                if (getLockPortraitMode() == null) {
                    if (isLock) {
                        setScreenMode(AliyunScreenMode.Small);
                    } else {
                    }
                }
            } else if (screenMode == AliyunScreenMode.Small) {
                if (getLockPortraitMode() == null) {
                    if (!isLock) {

                    } else {

                    }
                }
            }
        }
    }

    /**
     * 设置video窗口模式
     *
     * @param mode
     */
    public void setScreenMode(AliyunScreenMode mode) {

        VcPlayerLog.d("LoreVideoPlayer", "mIsFullScreenLocked = " + " ， " + "targetMode = " + mode);
        // A mode change is ignored entirely unless the player is playing, so screenMode,
        // orientation, icon and callback then stay as they were. The context is cast to Activity,
        // so this view must live in one.
        if (player.isPlaying()) {
            screenMode = mode;
            Context context = getContext();
            if (mode == AliyunScreenMode.Full) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.updateControlVisibility(true);
            } else if (mode == AliyunScreenMode.Small) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Passing false here hides the controls only while Started. Portrait is then
                // cleared, which re-enables landscape gestures.
                updateControlVisibility(false);
                portrait = false;
            }
            if (callback != null) {
                callback.onScreenModeChanged(mode);
            }
            // The button icon shows the action the next tap will take: narrow in full mode,
            // fullscreen in small mode.
            if (mode == AliyunScreenMode.Full) {
                smallWindowButton.setImageResource(narrowIcon);
            } else if (mode == AliyunScreenMode.Small) {
                smallWindowButton.setImageResource(fullscreenIcon);
            }
        }

    }

    public AliyunScreenMode getmCurrentScreenMode() {
        return screenMode;
    }

    public void setmCurrentScreenMode(AliyunScreenMode mCurrentScreenMode) {
        this.screenMode = mCurrentScreenMode;
    }

    private void updateProgress() {
        int duration = (int) player.getDuration();
        // Positions are cast from long to int. The seek bar max was set from the same cast
        // duration in the prepared listener.
        int currentPosition = (int) player.getCurrentPosition();
        int bufferPosition = player.getBufferingPosition();
        seekBar.setSecondaryProgress(bufferPosition);
        seekBar.setProgress(currentPosition);
        playTimeView.setText(TimeFormatter.formatTime(currentPosition));
        // Reschedules only while Started, which ends the one-second loop after pause, completion
        // or stop.
        if (player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            delayProgressUpdate();
        }
        if (callback != null) {
            callback.onProgressUpdate(duration, currentPosition);
        }
    }

    public IAliyunVodPlayer.LockPortraitListener getLockPortraitMode() {
        return lockPortraitListener;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public void setMp3(String mp3photo) {
        // Loads the same image twice: a blur of radius 10 as the background, and a circle crop as
        // the cover, with the avatar drawable as placeholder and on error.
        Glide.with(context).load(mp3photo)
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10)))
                .into(backgroundImage);
        Glide.with(context).load(mp3photo).apply(new RequestOptions()
                .error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(mp3Image);
    }

    //--------------------播放器控制的定义------------------------

    public void seekTo(int position) {
        // Starts playback right after seeking, so a seek from a paused state resumes play.
        if (player != null) {
            seeking = true;
            player.seekTo(position);
            player.start();
        }
    }

    private void togglePlayPause() {
        IAliyunVodPlayer.PlayerState state = player.getPlayerState();
        // Shifts the older time into index 0 and records now at the end. The toggle runs only if
        // the previous call was at least 500 ms ago; for example, calls at 1000 and 1300 ms ignore
        // the second one. The time is recorded and the hide timer reset even when the toggle is
        // skipped.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - 500 >= tapTimes[0]) {
            if (state == IAliyunVodPlayer.PlayerState.Started) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
        delayHideControls();
    }

    /**
     * Starts as PAUSED and becomes EXPIRED in the URL-expired listener. getPlayToken's success
     * handler checks it.
     */
    private AliyunPlayerState state = AliyunPlayerState.PAUSED;

    public void pausePlayback() {
        final IAliyunVodPlayer.PlayerState playerState = player.getPlayerState();
        // Turning off auto-play before pausing keeps an ongoing prepare from starting playback by
        // itself.
        player.setAutoPlay(false);
        Log.d("LoreVideoPlayer", "暂停" + playerState);
        player.pause();
        setPlayState(playIcon);
    }

    public void startPlayback() {
        IAliyunVodPlayer.PlayerState playerState = player.getPlayerState();
        Log.d("LoreVideoPlayer", "播放:" + playerState);
        // States with no usable stream re-prepare the stored vid with auto-play. Prepared and
        // Paused resume, and Completed replays. In any other state nothing is sent to the player,
        // yet the icon still switches to pause.
        if (playerState == IAliyunVodPlayer.PlayerState.Idle ||
                playerState == IAliyunVodPlayer.PlayerState.Released ||
                playerState == IAliyunVodPlayer.PlayerState.Stopped ||
                playerState == IAliyunVodPlayer.PlayerState.Error) {
            setVidAutoPlay(vid);
        } else if (playerState == IAliyunVodPlayer.PlayerState.Prepared || playerState == IAliyunVodPlayer.PlayerState.Paused) {
            player.start();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Completed) {
            player.replay();
        }
        setPlayState(pauseIcon);
    }

    /**
     * ObjectAnimator pause() and resume() need API 19, the KITKAT level named here.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setPlayState(int res) {
        playPauseButton.setImageResource(res);
        // Passing the pause icon means playing: the big button hides and the TAPE cover resumes.
        // Any other icon means stopped: full mode shows the controls only when portrait is false,
        // small mode shows the big button, and the TAPE cover pauses.
        if (res == pauseIcon) {
            playButton.setVisibility(GONE);
            //播放状态
            if (playerType == PlayerType.TAPE) {
                rotateAnimator.resume();
            }
        } else {
            //停止状态
            if (screenMode == AliyunScreenMode.Full) {
                if (!portrait) {
                    controlLayout.setVisibility(VISIBLE);
                    lockCheckBox.setVisibility(VISIBLE);
                }
            } else {
                playButton.setVisibility(VISIBLE);
            }
            if (playerType == PlayerType.TAPE) {
                rotateAnimator.pause();
            }
        }
    }
    /**
     * 设置播播放VID
     *
     * @param vid
     */

    public void setVid(String vid) {
        // Keeps the vid so startPlayback and prepareAndPlay can prepare it again later.
        // Credentials come from MMKV as last stored by getPlayToken.
        this.vid = vid;
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(mmkvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(mmkvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(mmkvStore.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        // Prepares without starting; startPlayback or a toggle starts playback later.
        player.setAutoPlay(false);

    }

    public void setVidAutoPlay(String vid) {
        this.vid = vid;
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(mmkvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(mmkvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(mmkvStore.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        // Same as setVid, but playback starts once preparation finishes.
        player.setAutoPlay(true);
    }

    //使用当前vid重新准备并自动播放
    public void prepareAndPlay() {
        // Uses the vid stored by setVid or setVidAutoPlay, with whatever credentials MMKV holds
        // now, so it is called after a token refresh.
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(mmkvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(mmkvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(mmkvStore.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        player.setAutoPlay(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play_pause) {
            togglePlayPause();
        } else if (view.getId() == R.id.tv_small_window) {
            // Toggles between the two modes. setScreenMode ignores the request unless the player
            // is playing.
            if (screenMode == AliyunScreenMode.Small) {
                setScreenMode(AliyunScreenMode.Full);
            } else if (screenMode == AliyunScreenMode.Full) {
                setScreenMode(AliyunScreenMode.Small);
            }
        }
    }

    /**
     * 设置播放器的回调
     *
     * @param callback
     */
    public void setLoreVideoPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Stop and release the player, stop watching the orientation, and cancel any pending token request.
     */
    public void release() {
        // Removing all handler messages first keeps updateProgress and the hide job from touching
        // the player after it is released. The view is not meant to be played again after this.
        playButton.setVisibility(GONE);//隐藏播放按钮
        rotateAnimator.cancel();
        handler.removeCallbacksAndMessages(null);
        player.setAutoPlay(false);
        player.stop();
        player.release();
        controlPanel.stop();
        EasyHttp.cancelSubscription(tokenRequest);

    }

    public void setVolume(int value) {
        volume = value;
        // FLAG_PLAY_SOUND plays the system feedback tone at the new level.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_PLAY_SOUND);
    }

    //增大音量
    public void volumeUp() {
        // The system clamps the step to the stream's range, so the level is read back rather than
        // computed. The callback is called with no null check, so setLoreVideoPlayerCallback must
        // be called before this.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("LoreVideoPlayer", "音量" + volume);
        callback.onVolumeChanged(volume);
    }

    //缩小音量
    public void volumeDown() {

        // Mirrors volumeUp with ADJUST_LOWER. The same callback precondition holds.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("LoreVideoPlayer", "音量" + volume);
        callback.onVolumeChanged(volume);
    }

    public int getVolume() {
        // Returns the live system music level, which can differ from the volume field if the level
        // changed elsewhere.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    //获取当前播放时长
    public long getCurrentLenght() {
        // Position in ms, as reported by the player.
        return player.getCurrentPosition();
    }

    public View getRotateView() {
        return rotateLayout;
    }


}
