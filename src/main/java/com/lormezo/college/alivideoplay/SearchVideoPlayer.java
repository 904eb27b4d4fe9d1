/*
 * Plays one video, looked up by its vid, inside a layout that shows a cover image until the first
 * frame renders. Playback credentials (access key id, secret and security token) are read from
 * MMKV each time an AliyunVidSts is built in setVid, setVidAutoPlay or prepareAndPlay.
 * getPlayToken refreshes those credentials from the server. It is called by the auth-expiry
 * listener and by the error listener for certain codes. After a successful fetch, playback is
 * prepared again unless playerState was set to EXPIRED. resume uses the SDK's own player state to
 * decide whether to prepare again or just start.
 */
package com.lormezo.college.alivideoplay;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.alivideoplay.control.AliyunPlayerState;
import com.lormezo.college.alivideoplay.interf.SearchVideoPlayerCallback;
import com.lormezo.college.result.PlayTokenResult;
import com.lormezo.college.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class SearchVideoPlayer extends ConstraintLayout {

    private Context context;
    //播放器
    private AliyunVodPlayer player;
    //surface
    private SurfaceView surfaceView;
    //视频模型
    private AliyunVidSts vidSts;
    //本地缓存
    private MMKV cache;
    //视频ID
    private String vid;
    //视频封面
    private ImageView coverView;
    /**
     * Set through setOnSearchVideoPlayerCallback; told when the first frame starts and when the
     * player reports an error.
     */
    private SearchVideoPlayerCallback callback;
    //加载文字显示
    private TextView loadingText;
    /**
     * 请求token返回
     */
    private Disposable tokenRequest;
    /**
     * 是否正在请求token中
     */
    private boolean requestingToken = false;
    //播放器状态
    private AliyunPlayerState playerState = AliyunPlayerState.PAUSED;


    public SearchVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public SearchVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        cache = MMKV.defaultMMKV();
        // Inflates into this view itself, so the ids looked up below are found among its own
        // children.
        inflate(context, R.layout.search_video_player,this);
        surfaceView = findViewById(R.id.surfaceview);
        coverView = findViewById(R.id.iv_cover);
        loadingText = findViewById(R.id.tv_load);
        // initSurface runs before initPlayer, yet its callbacks dereference player; this works
        // because surface callbacks arrive only after the view is attached, long after the
        // constructor has finished.
        initSurface();
        initPlayer();
    }

    private void initSurface() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Hands each newly created surface to the player, so a surface that is created
                // again is bound again.
                player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d("SearchVideoPlayer", " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });

        //surfaceView的压盖属性
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
    }

    /**
     * 设置播放器的相关属性
     */
    private void initPlayer() {
        // Looping is turned on here but auto-play is not, so a prepare started by setVid alone
        // does not begin playback.
        player = new AliyunVodPlayer(getContext());
        /**
         * 设置循环播放
         */
        player.setCirclePlay(true);

        player.setOnPreparedListener(() -> {
            Log.d("SearchVideoPlayer", "视频准备完成:宽：" + player.getVideoWidth() + "高：" + player.getVideoHeight());
        });
        // The cover stays visible until the first frame actually renders and is then hidden; the
        // callback receives this view.
        player.setOnFirstFrameStartListener(() -> {
            Log.d("SearchVideoPlayer", "注册首帧播放通知");
            callback.onFirstFrameStart(this);
            coverView.setVisibility(GONE);
        });
        //停止监听
        player.setOnStoppedListner(() -> {
            Log.d("SearchVideoPlayer", "播放停止通知");
        });
        player.setOnCompletionListener(() -> {
            Log.d("SearchVideoPlayer", "播放完成通知");
        });
        // 鉴权即将过期
        player.setOnUrlTimeExpiredListener((aliyunVidSts, s1) -> {
            Log.d("SearchVideoPlayer", "鉴权即将过期" + aliyunVidSts + "--" + s1);
            // Marking EXPIRED makes the token request below only update the cached credentials,
            // because onSuccess skips prepareAndPlay in this state; it stays EXPIRED until an
            // error branch sets STARTED.
            playerState = AliyunPlayerState.EXPIRED;
            getPlayToken();
        });

        player.setOnRePlayListener(() -> Log.d("SearchVideoPlayer", "视频重播"));
        player.setOnCircleStartListener(() -> Log.d("SearchVideoPlayer", "视频循环播放开始"));

        //播放异常监听
        player.setOnErrorListener((code, extra, msg) -> {
            Log.d("SearchVideoPlayer", "播放异常:" + code + msg + "--" + vid);
            // Code 4008 takes no action of its own and falls through to the callback; 4002, 4502
            // and 4017 start a token refresh that ends in prepareAndPlay.
            if (code == 4008){

            } else if (code == 4002
                    || code == 4502
                    || code == 4017){
                //重新获取token后再播放
                playerState = AliyunPlayerState.STARTED;
                // STARTED was set just above, so the eventual token success restarts playback; if
                // a refresh is already in flight the listener returns here, and the callback is
                // not told about this error.
                if (requestingToken) {
                    return;
                }
                getPlayToken();
            }
            // Reached for every error except an auth code that hit the in-flight return above.
            if (callback != null){
                callback.onError(code, extra, msg);
            }
        });
        /**
         * 设置视频加载状态（开始加载/完成加载）的监听器。
         */
        //视频加载监听
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                //缓冲开始
                Log.e("SearchVideoPlayer", "缓冲状态onLoadStart");

            }

            @Override
            public void onLoadEnd() {
                //缓冲结束
                Log.e("SearchVideoPlayer", "缓冲状态onLoadEnd");
            }

            @Override
            public void onLoadProgress(int percent) {
                //缓冲进度
                Log.d("SearchVideoPlayer", "加载进程" + percent);
            }
        });
        player.enableNativeLog();
    }

    /**
     * Sends the common request map with forceUpdate set to 1, serialized as one JSON string under
     * the data parameter, with caching disabled.
     */
    private void getPlayToken(){
        // requestingToken is reset when the request finishes, so later auth errors in the
        // error branch can request a new token for this view.
        requestingToken = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(context));
        map.put("forceUpdate", 1);
        tokenRequest = EasyHttp.post("common/getPlayToken")
                .baseUrl("https://api.example/app/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        requestingToken = false;
                        // The response is turned back into a string and parsed by Gson, so it has
                        // to carry the PlayTokenResult fields; the values are stored under the
                        // same keys that setVid, setVidAutoPlay and prepareAndPlay read.
                        PlayTokenResult playTokenResult
                                = new Gson().fromJson(response.toString(), PlayTokenResult.class);
                        cache.encode("sAccessKeyId", playTokenResult.getAccessKeyId());
                        cache.encode("sAccessKeySecret", playTokenResult.getAccessKeySecret());
                        cache.encode("sSecurityToken", playTokenResult.getSecurityToken());
                        cache.encode("sExpiration", playTokenResult.getExpiration());
                        // Playback restarts after an error-driven refresh (STARTED) or from the
                        // initial PAUSED state; a refresh caused by expiry only updates the cache
                        // for the next prepare.
                        if (playerState != AliyunPlayerState.EXPIRED){
                            prepareAndPlay();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // No retry is made; clearing the flag lets the next auth error request a
                        // token again.
                        requestingToken = false;
                    }
                });
    }

    /**
     * 设置视频使用vid和sts进行播放,会开始自动加载视频数据
     * @param vid 视频ID
     */
    public void setVidAutoPlay(String vid) {
        // Same as setVid, but it also turns auto-play on, so playback begins as soon as
        // preparation finishes.
        this.vid = vid;
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setVid(this.vid);
        vidSts.setAcId(cache.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(cache.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(cache.decodeString("sSecurityToken"));
        //开始加载
        player.prepareAsync(vidSts);
        //加载完成后自动播放
        player.setAutoPlay(true);
    }

    /**
     * 设置视频使用vid和sts进行播放,会开始自动加载视频数据
     * @param vid 视频ID
     */
    public void setVid(String vid) {
        // Prepares with the cached credentials but leaves the auto-play flag untouched, so whether
        // playback begins depends on the last setAutoPlay call made here; pause and stop turn it
        // off.
        this.vid = vid;
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setVid(this.vid);
        vidSts.setAcId(cache.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(cache.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(cache.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
    }

    /**
     * 设置封面
     * @param coverUrl 封面原图
     */
    public void setCover(String coverUrl) {
        // Makes the cover visible again before loading the image; only the first-frame listener
        // hides it.
        coverView.setVisibility(VISIBLE);
        Glide.with(context)
                .load(coverUrl)
                .into(coverView);
    }

    /**
     * 使其播放
     */
    public void prepareAndPlay(){
        // Reuses the stored vid but builds a new source, so credentials just written by
        // getPlayToken are picked up.
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(cache.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(cache.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(cache.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        player.setAutoPlay(true);
    }

    public void setOnSearchVideoPlayerCallback(SearchVideoPlayerCallback callback){
        this.callback = callback;
    }

    /**
     * 释放播放器
     */
    public void release(){
        // stop runs first, so auto-play is off before the player is released.
        stop();
        player.release();
    }

    /**
     * 停止
     */
    public void stop(){
        // Turning auto-play off first means no later prepare starts playback on its own until
        // setVidAutoPlay or prepareAndPlay turns it back on.
        player.setAutoPlay(false);
        player.stop();
    }

    /**
     * 暂停
     */
    public void pause(){
        player.setAutoPlay(false);
        player.pause();
    }

    public void resume() {
        //获取当前的播发器状态
        IAliyunVodPlayer.PlayerState state = player.getPlayerState();
        // state was read once above, so after preparing again from one of these states the check
        // below still sees the old state and does not call start; playback then relies on the
        // auto-play that setVidAutoPlay sets. With no vid, nothing happens.
        if (state == IAliyunVodPlayer.PlayerState.Idle
                || state == IAliyunVodPlayer.PlayerState.Released
                || state == IAliyunVodPlayer.PlayerState.Stopped
                || state == IAliyunVodPlayer.PlayerState.Error) {
            //空闲状态、释放时、停止时、错误时需要重新进行准备工作
            if (vid != null){
                setVidAutoPlay(vid);
            }
        }

        //判断当前状态是否可以开始播放
        if (state == IAliyunVodPlayer.PlayerState.Prepared ||state == IAliyunVodPlayer.PlayerState.Paused) {
            //播放器已经就绪或播放器已经暂停可以开始播放
            player.start();
        }
    }
}
