/*
 * Shows a URL-based video with its own controls: play/pause button, mute toggle, progress bar with
 * buffer, remaining-time label, title, play count and cover image. Taps on the surface, the
 * play/pause button and the volume area all go to onClick, which reads the player's numeric state
 * to pause, resume or play. One Handler carries two delayed messages: a one-second progress poll
 * and a five-second timer that hides the controls, which play, pause and stop arm or cancel. On
 * completion or error the player is stopped and reset before the callback is told, and detaching
 * clears the messages and destroys the player.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.bumptech.glide.Glide;
import com.lormezo.college.R;

public class VideoPlayer2 extends ConstraintLayout implements View.OnClickListener {
    private Context context;
    private SurfaceView surfaceView;
    //视频视图管理
    private ConstraintLayout volumeLayout;
    private ImageView coverView;
    private ImageView backView;
    private ImageView playPauseView;
    private ImageView volumeView;
    private ProgressBar progressBar;
    private TextView durationView;
    private TextView titleView;
    private TextView playAmountView;
    //播放器
    private AliVcMediaPlayer player;
    /**
     * Set via setVideoPlayerCallback; called without null checks, so it is expected to be set
     * before playback.
     */
    private VideoPlayerCallback callback;
    //图标
    private int pauseIconRes = R.drawable.btn_find_pause;
    private int playIconRes = R.drawable.btn_find_play;
    private int muteOpenIconRes = R.drawable.btn_find_mute_open;
    private int muteCloseIconRes = R.drawable.btn_find_mute_close;
    //是否开启声音
    private boolean soundOn = true;
    //进度消息代码
    private final int msgProgress = 0;
    //隐藏UI消息代码
    private final int msgHideControls = 1;
    //视频地址
    private String url = "";
    private String totalDuration = "00:00";
    //进度更新Handler
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a Looper, so it runs on the thread that constructed the
            // view, which lets both messages touch views directly.
            switch (msg.what){
                case msgProgress:
                    updateProgress();
                    break;
                case msgHideControls:
                    setViewShow(false);
                    break;
            }
        }
    };


    public VideoPlayer2(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayer2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflate(context, R.layout.find_control_player, this);
        surfaceView = findViewById(R.id.surfaceview);
        coverView = findViewById(R.id.iv_cover);
        backView = findViewById(R.id.iv_back);
        playPauseView = findViewById(R.id.iv_play_pause);
        volumeLayout = findViewById(R.id.cl_volume);
        volumeView = findViewById(R.id.iv_volume);
        titleView = findViewById(R.id.tv_title);
        playAmountView = findViewById(R.id.tv_play_amount);
        durationView = findViewById(R.id.tv_time_length);
        progressBar = findViewById(R.id.progressBar);
        //设置事件监听器
        playPauseView.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);
        initSurface();
        initPlayer();
    }

    private void initSurface() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                surfaceHolder.setKeepScreenOn(true);
                // player is null-checked because initSurface registers this callback before
                // initPlayer creates it.
                if (player != null){
                    player.setVideoSurface(surfaceHolder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if (player != null){
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        //点击事件回调
        surfaceView.setOnClickListener(this);
    }



    /**
     * 设置播放器的相关属性
     */
    private void initPlayer() {
        player = new AliVcMediaPlayer(context, surfaceView);

        player.setPreparedListener(() -> {
            Log.d("---->", "视频准备完成");
        });
        // When frame info arrives, shows the total length and starts the progress poll; this is
        // how setPrepareAndPlay, which never schedules polling itself, gets progress updates.
        player.setFrameInfoListener(() -> {
            int duration = player.getDuration();
            durationView.setText(TimeFormatter.format(duration));
            scheduleProgressUpdate();
        });
        player.setStoppedListener(() -> Log.d("---->", "播放停止"));
        player.setCompletedListener(() -> {
            Log.d("---->", "播放完成");
            // stop resets the player and restores the cover and controls before the host is told.
            stop();
            callback.onCompleted();
        });
        //播放异常监听
        player.setErrorListener((code, msg) -> {
            Log.d("---->", "播放异常");
            stop();
            callback.onError(code, msg);
        });
        player.enableNativeLog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.surfaceview:
                // Surface taps toggle the controls only while playing and then restart the hide
                // timer; when not playing they are ignored, and the controls stay as pause or stop
                // left them.
                if (player.isPlaying()){
                    setViewShow(playPauseView.getVisibility() != VISIBLE);
                    scheduleHideControls();
                }
                break;
            case R.id.iv_play_pause:
                Log.d("---->", "播放状态" + player.getPlayerState());
                // State 2 is what this view treats as playing, so the button pauses.
                if (player.getPlayerState() == 2){
                    pause();
                } else if (player.getPlayerState() == 3){
                    // State 3 is the one pause leaves, so playback resumes in place without
                    // preparing again; the progress poll is not scheduled again because pause
                    // never cancels it.
                    callback.onStartPlay(this);
                    //继续播放
                    player.play();
                    //隐藏视频封面
                    coverView.setVisibility(GONE);
                    //设置状态为播放中
                    setPlayState(2);
                    //开始隐藏控制视图的定时器
                    scheduleHideControls();
                } else if (player.getPlayerState() == 1 || player.getPlayerState() == 4){
                    // States 1 and 4 go through play, which also schedules the progress poll and
                    // the hide timer.
                    play();
                    callback.onStartPlay(this);
                }
                break;
            case R.id.cl_volume:
                // soundOn describes the state before the tap: if sound was on, it mutes and shows
                // muteOpenIconRes, otherwise it unmutes; the flag flips afterwards.
                if (soundOn){
                    player.setMuteMode(true);
                    volumeView.setImageResource(muteOpenIconRes);
                } else {
                    player.setMuteMode(false);
                    volumeView.setImageResource(muteCloseIconRes);
                }
                soundOn = !soundOn;
                if (player.isPlaying()){
                    scheduleHideControls();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 开始进度更新定时器
     */
    private void scheduleProgressUpdate(){
        // Removing any pending poll first keeps at most one queued, so repeated calls from the
        // frame-info listener and play do not start parallel polls.
        handler.removeMessages(msgProgress);
        handler.sendEmptyMessageDelayed(msgProgress, 1000);
    }

    /**
     * 开始隐藏控制视图定时器
     */
    private void scheduleHideControls() {
        // Same single-pending rule, so each call restarts the full five-second countdown.
        handler.removeMessages(msgHideControls);
        handler.sendEmptyMessageDelayed(msgHideControls, 5000);
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        int duration = player.getDuration();
        int currentPosition = player.getCurrentPosition();
        // Example with the default remainTime of 3000: duration 60000 and position 58000 give
        // 2000, so the label shows the formatted 2000 and playRemainTimeUnder(60000, 58000) fires;
        // it fires again on every poll while remaining time stays within the threshold.
        int remainingTime = duration - currentPosition;
        //缓冲进度
        int bufferProgress = player.getBufferPosition();
        // The bar and label update only while playing, so a paused video keeps its last values
        // even though polling continues.
        if (player.isPlaying()){
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferProgress);
            progressBar.setProgress(currentPosition);
            durationView.setText(TimeFormatter.format(remainingTime));
        }
        if (remainingTime <= remainTime && player.isPlaying()){
            callback.playRemainTimeUnder(duration, currentPosition);
        }
        // Polling stops here only when remaining time reaches exactly 0 while playing (stop and
        // detaching end it too); otherwise it keeps running, including while paused.
        if (remainingTime != 0 || !player.isPlaying()){
            scheduleProgressUpdate();
        }
    }

    public void setVideoPlayerCallback(VideoPlayerCallback callback){
        this.callback = callback;
    }

    /**
     * 剩余时长小于等于remainTime将回调playRemainTimeUnder(totalTime, currentPosition)
     */
    private int remainTime = 3_000;

    /**
     * Threshold in the same units as getDuration and getCurrentPosition; a change takes effect
     * from the next poll.
     */
    public void setRemainTime(int time){
        remainTime = time;
    }

    /**
     * 设置总时长
     *
     * @param totalDuration 总时长
     */
    public void setTotalDuration(String totalDuration) {
        // Shows a duration supplied by the host before frame info is available; the frame-info
        // listener later overwrites this label with the player's own duration.
        this.totalDuration = totalDuration;
        durationView.setText(totalDuration);
    }


    /**
     * 设置封面
     * @param coverUrl 封面原图
     */
    public void setCover(String coverUrl) {
        Glide.with(context)
                .load(coverUrl)
                .into(coverView);
    }

    /**
     * 设置视频标题
     * @param title 视频标题
     */
    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * 设置播放量
     * @param playAmount 播放量
     */
    public void setPlayAmount(String playAmount){
        playAmountView.setText(playAmount);
    }

    /**
     * 得到播放地址
     * @return 播放地址
     */
    public String getUrl(){
        // Returns an empty string instead of null, since setUrl and setPrepareAndPlay store
        // whatever they are given.
        return null == url ? "" : url;
    }

    /**
     * 设置播放地址并准备播放
     * @param url 播放地址
     */
    public void setUrl(String url){
        this.url = url;
        // Only prepares and shows the play icon; nothing plays until the play/pause button is
        // tapped.
        start();
    }
    /**
     * 重置 准备 再播放
     * @param url 设置播放地址并开始播放
     */
    public void setPrepareAndPlay(String url){
        this.url = url;
        // Resets first so the player can take the new URL from any prior state; the cover is
        // hidden and the pause icon set at once, without waiting for the first frame.
        player.reset();
        player.prepareAndPlay(url);
        coverView.setVisibility(GONE);
        setPlayState(2);
        scheduleHideControls();
    }
    /**
     * 准备播放
     */
    private void start(){
        if (player != null){
            player.prepareToPlay(this.url);
            setPlayState(4);
        }
    }

    /**
     * 暂停播放
     */
    public void pause(){
        if (player != null){
            player.pause();
            setPlayState(3);
            // Cancels only the hide timer and shows the controls, so a paused video keeps them
            // visible while the progress poll keeps running.
            handler.removeMessages(msgHideControls);
            setViewShow(true);
        }
    }

    /**
     * 播放
     */
    private void play(){
        if (player != null){
            player.play();
            coverView.setVisibility(GONE);
            setPlayState(2);
            // Arms the progress poll and the five-second hide timer; the cover is hidden right
            // away rather than on the first frame.
            scheduleProgressUpdate();
            scheduleHideControls();
        }
    }

    /**
     * 结束播放
     */
    public void stop(){
        if (player != null){
            player.stop();
            player.reset();
            // Restores the idle look: cover shown, progress and buffer cleared, both timers
            // cancelled, controls visible and play icon set.
            coverView.setVisibility(VISIBLE);
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);
            handler.removeMessages(msgProgress);
            handler.removeMessages(msgHideControls);
            setViewShow(true);
            setPlayState(4);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both pending messages before destroy, so no queued poll calls into the destroyed
        // player.
        handler.removeCallbacksAndMessages(null);
        player.destroy();
    }

    /**
     * 设置播放状态
     * @param playState 播放状态
     */
    public void setPlayState(int playState){
        // 2 shows the pause icon and 3 to 6 the play icon; any other value leaves the icon
        // unchanged.
        switch (playState){
            case 2:
                playPauseView.setImageResource(pauseIconRes);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                playPauseView.setImageResource(playIconRes);
                break;
        }
    }

    /**
     * 设置控制视图的显示方式
     * @param show 是否显示
     */
    public void setViewShow(boolean show){
        // Shows or hides the six controls together; the cover and duration label are not affected,
        // and the hide timer calls this with false.
        if (show){
            //播放按钮
            playPauseView.setVisibility(VISIBLE);
            //视频标题
            titleView.setVisibility(VISIBLE);
            //播放量
            playAmountView.setVisibility(VISIBLE);
            //音量按钮
            volumeLayout.setVisibility(VISIBLE);
            //返回按钮
            backView.setVisibility(VISIBLE);
            //进度条
            progressBar.setVisibility(VISIBLE);
        }else {
            //播放按钮
            playPauseView.setVisibility(GONE);
            //视频标题
            titleView.setVisibility(GONE);
            //播放量
            playAmountView.setVisibility(GONE);
            //音量按钮
            volumeLayout.setVisibility(GONE);
            //返回按钮
            backView.setVisibility(GONE);
            //进度条
            progressBar.setVisibility(GONE);
        }
    }
}
