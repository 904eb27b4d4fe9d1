/*
 * Wraps an Aliyun VOD player in a layout with a video surface, a cover image and overlay controls:
 * play/pause, volume, title, play count, back button and progress bar. Callers pass a video id
 * through setVid or playVideo, which combine it with STS credentials read from MMKV into an
 * AliyunVidSts that the player prepares asynchronously. Player events drive setPlayState and the
 * overlay visibility. A Handler on the view carries three delayed messages: a one-second progress
 * refresh loop, a five-second auto-hide of the overlay, and a progress reset after stop. When the
 * player warns of expiry or reports certain errors, getPlayToken fetches fresh credentials, stores
 * them in MMKV and, unless the expiry warning started it, re-prepares the same vid; release stops
 * playback, frees the player and cancels any pending token request.
 */
package com.lormezo.college.alivideoplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.control.AliyunPlayerState;
import com.lormezo.college.alivideoplay.interf.VideoPlayerCallback;
import com.lormezo.college.result.PlayTokenResult;
import com.lormezo.college.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FindVideoPlayer extends ConstraintLayout implements View.OnClickListener {

    /**
     * Only TAPE changes behaviour here: with it, setPlayState(2) leaves the cover image visible
     * instead of fading it out.
     */
    public enum PlayerType {
        VIDEO, TAPE
    }

    /**
     * Kept so that release can cancel a token request that is still in flight.
     */
    private Disposable playTokenRequest;

    /**
     * What codes for the handler built in initView; MSG_UPDATE_PROGRESS and MSG_HIDE_VIEW are
     * removed before being re-sent, so at most one of each is queued.
     */
    private final int MSG_UPDATE_PROGRESS = 0;
    private final int MSG_RESET_PROGRESS = 1;
    private final int MSG_HIDE_VIEW = 2;

    private Context context;

    /**
     * Default MMKV instance holding the STS credentials under sAccessKeyId, sAccessKeySecret,
     * sSecurityToken and sExpiration; getPlayToken writes them and every AliyunVidSts built here
     * reads them.
     */
    private MMKV kvStore;

    private String totalDuration = "00:00";

    /**
     * Flipped by each click on the volume area; true means the player is not muted.
     */
    private boolean soundEnabled = true;
    private String vid; // 视频Id
    private AliyunVodPlayer vodPlayer; // 阿里云点播播放器
    /**
     * Only EXPIRED is checked: it tells the token success callback that the refresh came from the
     * expiry warning.
     */
    private AliyunPlayerState playerState; // 播放状态
    private PlayerType playerType;
    private SurfaceView surfaceView;
    private ImageView coverImage;
    private ImageView backButton;
    private ProgressBar loadingProgress;
    private ConstraintLayout volumeLayout;
    private TextView durationView;
    private TextView titleView;
    private TextView playAmountView;
    private ImageView playPauseButton;
    private ImageView volumeIcon;
    private AlphaAnimation fadeOutAnimation;
    private Handler handler;
    private int pauseIconRes = R.drawable.btn_find_pause;
    private int playIconRes = R.drawable.btn_find_play;

    private ProgressBar seekProgressBar;

    private int muteOpenIconRes = R.drawable.btn_find_mute_open;
    private int muteIconRes = R.drawable.btn_find_mute;

    /**
     * Rebuilt on every prepare, so each prepareAsync call gets the credentials currently stored in
     * MMKV.
     */
    private AliyunVidSts vidSts;

    private VideoPlayerCallback playerListener;

    /**
     * True while a token refresh is outstanding, which keeps auth errors from starting a second
     * one; setVid, playVideo and the expiry branch of the token callback clear it.
     */
    private boolean refreshingToken = false;

    private String pendingUrl = "";

    boolean autoHide = true;

    public FindVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public FindVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FindVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors: sets defaults, builds the handler, inflates control_player
     * into this view, finds the children, then wires the surface and creates the player.
     * setupSurface needs the inflated surfaceView, and its callbacks use vodPlayer, which
     * setupPlayer creates right after; those callbacks only run later, when the surface is
     * created.
     */
    private void initView(Context context) {
        this.playerState = AliyunPlayerState.PAUSED;
        this.playerType = PlayerType.VIDEO;

        // A no-argument Handler binds to the constructing thread's looper, normally the main
        // thread, so every message below updates views on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_PROGRESS: // 更新进度条
                        updateProgress();
                        break;
                    case MSG_RESET_PROGRESS: // 重置进度条
                        seekProgressBar.setSecondaryProgress(0);
                        seekProgressBar.setProgress(0);
                        break;
                    case MSG_HIDE_VIEW:
                        setViewShow(false);
                        break;
                }
            }
        };

        this.context = context;
        // Half-second fade used when the cover is hidden at playback start; fillAfter keeps the
        // cover at zero alpha after the animation ends.
        this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOutAnimation.setDuration(500);
        this.fadeOutAnimation.setFillAfter(true);

        this.kvStore = MMKV.defaultMMKV();

        // Inflates into this view itself, so the findViewById calls below find the layout's
        // children.
        inflate(context, R.layout.control_player, this);
        surfaceView = findViewById(R.id.surfaceview);
        coverImage = findViewById(R.id.iv_cover);
        backButton = findViewById(R.id.iv_back);
        loadingProgress = findViewById(R.id.progress_load);
        playPauseButton = findViewById(R.id.iv_play_pause);
        volumeLayout = findViewById(R.id.cl_volume);
        volumeIcon = findViewById(R.id.iv_volume);
        titleView = findViewById(R.id.tv_title);
        playAmountView = findViewById(R.id.tv_play_amount);
        durationView = findViewById(R.id.tv_time_length);
        seekProgressBar = findViewById(R.id.progressBar);

        // The surface's click listener is set in setupSurface, so all three clickable areas end up
        // in onClick.
        playPauseButton.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);

        setupSurface();
        setupPlayer();
    }


    //-----------------------------------------------------------------------------------------------
    //初始化Surface
    private void setupSurface() {
        // The player draws into the holder it gets when the surface is created and is told of size
        // changes; surface destruction is only logged.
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
                VcPlayerLog.d("FindVideoPlayer", " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setOnClickListener(this);
    }

    //-----------------------------------------------------------------------------------------------
    private void setupPlayer() {
        // 初始化VodPlayer
        vodPlayer = new AliyunVodPlayer(context);
        // 准备完成事件
        vodPlayer.setOnPreparedListener(() -> {
            Log.d("FindVideoPlayer", "视频准备完成");
            // Called without a null check, so setVideoPlayerCallback must be called before a video
            // is prepared.
            playerListener.onPrepared();
        });

        //播放首帧事件
        vodPlayer.setOnFirstFrameStartListener(() -> {
            Log.d("FindVideoPlayer", "注册首帧播放通知");
            // The player's duration is cast to int and formatted for the label; the one-second
            // progress loop starts here, and state 2 shows the pause icon and fades out the cover.
            int totalDuration = (int) vodPlayer.getDuration();
            durationView.setText(TimeFormatter.formatTime(totalDuration));
            scheduleProgressUpdate();
            setPlayState(2);
        });
        // 鉴权即将过期事件
        vodPlayer.setOnUrlTimeExpiredListener((vid, quality) -> {
            Log.d("FindVideoPlayer", "鉴权即将过期" + vid + "--" + quality);
            // Marks the refresh as coming from the expiry warning, so the token callback does not
            // re-prepare the running video.
            playerState = AliyunPlayerState.EXPIRED;
            getPlayToken();
        });
        // 播放停止事件
        vodPlayer.setOnStoppedListner(() -> {
            Log.d("FindVideoPlayer", "播放停止");
            // State 4 shows the play icon, brings back the cover and hides the loading spinner.
            setPlayState(4);
        });
        // 播放完成事件
        vodPlayer.setOnCompletionListener(() -> {
            Log.d("FindVideoPlayer", "播放完成");
            playerListener.onCompletion();
            // The pending auto-hide is dropped so the overlay stays visible after the video ends;
            // state 5 shows the play icon and hides the spinner.
            handler.removeMessages(MSG_HIDE_VIEW);
            setViewShow(true);
            setPlayState(5);
        });
        // 错误处理
        vodPlayer.setOnErrorListener((code, extra, msg) -> {
            Log.d("FindVideoPlayer", "播放异常" + code + "---" + msg);
            playerListener.onError(code, msg);
            // 4008 only shows the loading spinner; the three codes in the next branch start a
            // token refresh unless one is already outstanding, and any other code is only passed
            // to the listener.
            if (code == 4008) {
                loadingProgress.setVisibility(View.VISIBLE);
            } else if ((code == 4002) || (code == 4502) || (code == 4017)) {
                // 鉴权相关错误时重新获取播放凭证
                if (!refreshingToken) {
                    getPlayToken();
                }
            }
        });
        // 视频加载事件
        vodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                Log.d("FindVideoPlayer", "onLoadStart");
            }

            @Override
            public void onLoadEnd() {
                Log.d("FindVideoPlayer", "onLoadEnd");
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadProgress(int p) {
                Log.d("FindVideoPlayer", "onLoadProgress" + p);
                // Progress events hide the spinner while the overlay is shown and show it while
                // the overlay is hidden; onLoadEnd hides it either way.
                if (playPauseButton.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.GONE);
                } else {
                    if (loadingProgress.getVisibility() != View.VISIBLE) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        vodPlayer.enableNativeLog();
    }


    //-----------------------------------------------------------------------------------------------
    private void getPlayToken() {
        // Set before the request goes out, so auth errors arriving meanwhile do not start a second
        // refresh; the common parameters and forceUpdate are sent together as one JSON string in
        // the data parameter.
        refreshingToken = true;
        Map<String, Object> data = new HashMap<>();
        data.put("comm", JfUtility.getCommMap(context));
        data.put("forceUpdate", 1);

        playTokenRequest = EasyHttp.post("common/getPlayToken")
                .baseUrl("https://app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(data))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object resultStr) {
                        // The response is parsed into PlayTokenResult from its toString form, and
                        // all four credential fields are stored so the next AliyunVidSts picks
                        // them up.
                        PlayTokenResult result = new Gson().fromJson(resultStr.toString(), PlayTokenResult.class);
                        kvStore.encode("sAccessKeyId", result.getAccessKeyId());
                        kvStore.encode("sAccessKeySecret", result.getAccessKeySecret());
                        kvStore.encode("sSecurityToken", result.getSecurityToken());
                        kvStore.encode("sExpiration", result.getExpiration());

                        // When the refresh came from the expiry warning, the player is not
                        // re-prepared here; the state leaves EXPIRED, so a later auth error
                        // refreshes again and restarts playback with the new credentials.
                        if (playerState != AliyunPlayerState.EXPIRED) {
                            // reprepare rebuilds the AliyunVidSts for the current vid from the
                            // values just stored and restarts it with autoplay on.
                            reprepare();
                        } else {
                            playerState = AliyunPlayerState.STARTED;
                            refreshingToken = false;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Token 获取失败
                    }
                });
    }

    //-----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        Log.d("---->","播放状态" + vodPlayer.getPlayerState());

        // The player's own state is read once and decides the branch for both the play button and
        // the surface.
        IAliyunVodPlayer.PlayerState state = vodPlayer.getPlayerState();
        switch (view.getId()) {
            case R.id.iv_play_pause: {
                // While playing, the button pauses; in any other state togglePlayback starts,
                // replays or re-prepares as the state requires.
                if (state == IAliyunVodPlayer.PlayerState.Started) {
                    pausePlayback();
                } else {
                    togglePlayback();
                }
                break;
            }
            case R.id.surfaceview: {
                if (state == IAliyunVodPlayer.PlayerState.Started) {
                    // While playing, a surface tap flips the overlay's visibility and restarts the
                    // five-second hide timer; in any other state it starts playback just as the
                    // play button does.
                    setViewShow(playPauseButton.getVisibility() != View.VISIBLE);   //设置播放暂停按钮、标题等的显示
                    scheduleHideControls();  //5s无操作后隐藏播放暂停按钮、标题等
                } else {
                    togglePlayback();
                }
                break;
            }
            case R.id.cl_volume: {
                // Muting shows the mute-open icon and unmuting shows the mute icon; the hide timer
                // restarts only while playing, so a paused overlay stays up.
                if (soundEnabled) {
                    vodPlayer.setMuteMode(true);
                    volumeIcon.setImageResource(muteOpenIconRes);
                } else {
                    vodPlayer.setMuteMode(false);
                    volumeIcon.setImageResource(muteIconRes);
                }
                // XOR with true inverts the flag, e.g. true becomes false.
                soundEnabled = soundEnabled ^ true;
                if (vodPlayer.isPlaying()) {
                    scheduleHideControls();
                }
                break;
            }
            default:
                break;
        }
    }

    // 调度刷新播放进度条
    private void scheduleProgressUpdate() {
        // Removing the pending message first keeps one refresh queued, so calls from the
        // first-frame handler and togglePlayback do not start parallel loops.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    // 5s无操作后隐藏播放暂停按钮、标题等
    private void scheduleHideControls() {
        handler.removeMessages(MSG_HIDE_VIEW);
        handler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 5000);
    }

    // 更新播放器时间进度
    private void updateProgress() {
        // All positions come from the player in one unit and are cast to int; the bar's max is the
        // duration, so progress and secondary progress are plain positions. E.g. duration 60000
        // and position 15000 give 45000 remaining on the label.
        int totalDuration = (int) vodPlayer.getDuration();
        int playedDuration = (int) vodPlayer.getCurrentPosition();
        int remainingDuration = totalDuration - playedDuration;
        int bufferedDuration = vodPlayer.getBufferingPosition();

        seekProgressBar.setMax(totalDuration);
        seekProgressBar.setSecondaryProgress(bufferedDuration);
        seekProgressBar.setProgress(playedDuration);
        durationView.setText(TimeFormatter.formatTime(remainingDuration));

        // The loop stops only when nothing remains while the player still reports playing;
        // otherwise, paused included, it reschedules every second until stopPlayback removes the
        // message.
        if (remainingDuration != 0 || !vodPlayer.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    //-----------------------------------------------------------------------------------------------
    public void setVideoPlayerCallback(VideoPlayerCallback callback) {
        this.playerListener = callback;
    }

    // 设置视频总长
    public void setTotalDuration(String text) {
        this.totalDuration = text;
        // The first-frame handler and the progress loop later overwrite this label.
        durationView.setText(text);
    }

    // 设置视频封面 url
    public void setCover(String url) {
        Glide.with(context).load(url).into(coverImage);
    }

    // 设置视频标题
    public void setTitle(String text) {
        titleView.setText(text);
    }

    // 设置播放量
    public void setPlayAmount(String text) {
        playAmountView.setText(text);
    }

    //-----------------------------------------------------------------------------------------------
    // 设置视频Id并准备，不自动播放
    public void setVid(String vid) {
        this.vid = vid;

        this.refreshingToken = false;
        this.vidSts = new AliyunVidSts();
        this.vidSts.setVid(vid);

        vidSts.setAcId(kvStore.decodeString("sAccessKeyId", CredentialsProvider.getInstance().getAccessKeyId()));
        vidSts.setAkSceret(kvStore.decodeString("sAccessKeySecret", CredentialsProvider.getInstance().getAccessKeySecret()));
        vidSts.setSecurityToken(kvStore.decodeString("sSecurityToken", CredentialsProvider.getInstance().getSecurityToken()));

        vodPlayer.prepareAsync(vidSts);
        vodPlayer.setAutoPlay(false);
    }

    /**
     * Unlike setVid, reads the stored credentials without a fallback, turns autoplay on and starts
     * the five-second hide timer.
     */
    public void playVideo(String title, String cover, String vid) {
        setTitle(title);
        setCover(cover);

        this.vid = vid;

        this.refreshingToken = false;
        this.vidSts = new AliyunVidSts();
        this.vidSts.setVid(vid);

        vidSts.setAcId(kvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(kvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(kvStore.decodeString("sSecurityToken"));

        vodPlayer.prepareAsync(vidSts);
        vodPlayer.setAutoPlay(true);
        scheduleHideControls();
    }

    public void setPlayerType(PlayerType type) {
        playerType = type;
    }

    //-----------------------------------------------------------------------------------------------
    public void reprepare() {
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(kvStore.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(kvStore.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(kvStore.decodeString("sSecurityToken"));
        vodPlayer.prepareAsync(vidSts);
        vodPlayer.setAutoPlay(true);
    }

    /**
     * Autoplay is turned off together with the pause; state 3 shows the play icon, and cancelling
     * the hide timer keeps the overlay visible while paused.
     */
    public void pausePlayback() {
        if (vodPlayer != null) {
            vodPlayer.pause();
            vodPlayer.setAutoPlay(false);
            setPlayState(3);
            handler.removeMessages(MSG_HIDE_VIEW);  //暂停时保持显示view
            setViewShow(true);
        }
    }

    /**
     * Prepared or paused starts the player, idle, stopped or error re-prepare with autoplay, and
     * completed replays; in any other state the player is left as is, but the UI is still set to
     * playing and both timers restart.
     */
    private void togglePlayback() {
        if (vodPlayer != null) {
            IAliyunVodPlayer.PlayerState state = vodPlayer.getPlayerState();
            if (state == IAliyunVodPlayer.PlayerState.Prepared || state == IAliyunVodPlayer.PlayerState.Paused) {
                vodPlayer.start();
            } else if (state == IAliyunVodPlayer.PlayerState.Idle ||
                    state == IAliyunVodPlayer.PlayerState.Stopped ||
                    state == IAliyunVodPlayer.PlayerState.Error) {

                reprepare();
            } else if (state == IAliyunVodPlayer.PlayerState.Completed) {
                vodPlayer.replay();
            }
            setPlayState(2);
            scheduleProgressUpdate();
            scheduleHideControls();
        }
    }

    /**
     * The cover is shown first, even when vodPlayer is null.
     */
    public void stopPlayback() {
        coverImage.clearAnimation();
        coverImage.setVisibility(View.VISIBLE);

        if (vodPlayer != null) {
            vodPlayer.setAutoPlay(false);
            vodPlayer.stop();
            vodPlayer.reset();

            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.removeMessages(MSG_HIDE_VIEW);
            // The reset is posted to the handler instead of being done inline, so it runs on the
            // handler's thread after the current message finishes and sets both bar values to
            // zero.
            handler.sendEmptyMessageDelayed(MSG_RESET_PROGRESS, 1);

            setViewShow(true);
            setPlayState(4);
        }
    }

    //设置播放的状态的样式(播放暂停按钮等)
    public void setPlayState(int state) {
        switch (state) {
            case 2: {
                playPauseButton.setTag(pauseIconRes);
                playPauseButton.setImageResource(pauseIconRes);
                // The visibility check makes the fade run only once, since the cover is GONE
                // afterwards and later calls skip this block.
                if (coverImage.getVisibility() == View.VISIBLE && playerType != PlayerType.TAPE) {
                    coverImage.startAnimation(fadeOutAnimation);
                    coverImage.setVisibility(View.GONE);
                }
                break;
            }
            case 4:
                playPauseButton.setTag(playIconRes);
                playPauseButton.setImageResource(playIconRes);
                if (coverImage.getVisibility() == View.GONE) {
                    // clearAnimation drops the filled-after fade, so the restored cover is drawn
                    // opaque again.
                    coverImage.clearAnimation();
                    coverImage.invalidate();
                    coverImage.setVisibility(View.VISIBLE);
                }
                loadingProgress.setVisibility(View.GONE);
                break;
            case 3:
            case 5:
            case 6:
                playPauseButton.setTag(playIconRes);
                playPauseButton.setImageResource(playIconRes);
                loadingProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //显示或隐藏播放暂停按钮、标题、播放量、音量、返回按钮和进度条
    public void setViewShow(boolean isShown) {
        if (isShown) {
            playPauseButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            playAmountView.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            seekProgressBar.setVisibility(View.VISIBLE);
        } else {
            playPauseButton.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            playAmountView.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            seekProgressBar.setVisibility(View.GONE);
        }
    }

    public void release() {
        // stopPlayback runs before release because it still uses the player; the token request is
        // cancelled so its callback does not re-prepare a released player.
        stopPlayback();
        vodPlayer.release();
        EasyHttp.cancelSubscription(playTokenRequest);
    }
}
