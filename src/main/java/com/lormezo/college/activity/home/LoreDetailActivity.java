/*
 * Shows the detail screen for one knowledge item, identified by the "loreId" and "bid" intent
 * extras. The sequence is: initView sizes the header and builds the chapter, comment and
 * recommendation lists; initData prepares the colour animators and posts the detail request; its
 * response fills every view and decides whether the item is playable. A playable item (free, or
 * already bought) gets a play-auth request and then plays in LoreVideoPlayer. Any other item runs
 * a timed cover carousel with one progress bar per cover. panelState, coverUrls, progressBars and
 * the requests list are shared across these steps, and initView must run before initListeners
 * because the listeners attach to adapters that initView creates.
 */
package com.lormezo.college.activity.home;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.adapter.BannerPagerAdapter;
import com.lormezo.college.alivideoplay.LoreVideoPlayer;
import com.lormezo.college.alivideoplay.TimeFormatter;
import com.lormezo.college.alivideoplay.control.AliyunScreenMode;
import com.lormezo.college.alivideoplay.interf.PlayerCallback;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.FindLoreListResult;
import com.lormezo.college.result.LoreDetailResult;
import com.lormezo.college.result.LoreResourseResult;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.BeanUtils;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.view.LoreShareDialog;
import com.lormezo.college.view.ScalePageTransformer;
import com.lormezo.college.view.SpaceItemDecoration;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 知识详情页
 */

public class LoreDetailActivity extends BaseActivity {


    /**
     * Player that shows video or audio once play auth succeeds; initView sizes it to the full
     * screen height and pulls it up by the same offset as the cover pager.
     */
    @BindView(R.id.lorevideoplayer)
    LoreVideoPlayer mLoreVideoPlayer;
    @BindView(R.id.ct_bg)
    ConstraintLayout ctBg;
    @BindView(R.id.view_top)
    View viewTop;
    /**
     * Cover pager shown behind the detail panel; it carries the timed carousel when the item is
     * not playable and goes invisible once playback starts.
     */
    @BindView(R.id.vp_top)
    ViewPager vpTop;
    @BindView(R.id.titleBar)
    ConstraintLayout titleBar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_time_long)
    TextView tvTimeLong;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_tuijian)
    TextView tvTuijian;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.iv_info_face)
    ImageView ivInfoFace;
    @BindView(R.id.tv_info_rmk)
    TextView tvInfoRmk;
    @BindView(R.id.tv_lore_info)
    TextView tvLoreInfo;
    @BindView(R.id.tv_lore_title)
    TextView tvLoreTitle;
    @BindView(R.id.tv_zhangjie_name)
    TextView tvZhangjieName;
    @BindView(R.id.tv_xiaojie_name)
    TextView tvXiaojieName;
    @BindView(R.id.tv_xiaojie_info)
    TextView tvXiaojieInfo;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_study_num)
    TextView tvStudyNum;
    @BindView(R.id.tv_lore_comment)
    TextView tvLoreComment;
    @BindView(R.id.tv_look_all_comment)
    TextView tvLookAllComment;
    @BindView(R.id.score_comment_ratingBar)
    RatingBar scoreCommentRatingBar;
    @BindView(R.id.tv_lianzai)
    TextView tvLianzai;
    @BindView(R.id.tv_lore_chapter)
    TextView tvLoreChapter;
    @BindView(R.id.rcv_lore_chapter)
    RecyclerView rcvLoreChapter;
    @BindView(R.id.tv_lore_recommend)
    TextView tvLoreRecommend;
    @BindView(R.id.rcv_lore_recommend)
    RecyclerView rcvLoreRecommend;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    /**
     * Bottom action bar whose background colour is animated by the scroll listener and which
     * slides off screen when the panel expands.
     */
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.tv_xiaojie_title)
    TextView tvXiaojieTitle;
    @BindView(R.id.rcv_lore_comment)
    RecyclerView rcvLoreComment;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.ct_parent)
    RelativeLayout ctParent;
    /**
     * Mute toggle: checked means the player volume is 0, unchecked means 5; onVolumeChanged keeps
     * it in step with the player.
     */
    @BindView(R.id.iv_sound)
    CheckBox ivSound;
    /**
     * Row that receives the progress bars built in the detail callback; each bar has weight 1, so
     * they share the width equally.
     */
    @BindView(R.id.ll_seek_bar)
    LinearLayout llSeekBar;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_hongbao)
    ImageView ivHongbao;
    /**
     * Host for the player in full-screen mode; updateVideoLayout moves the player between this and
     * rlPlay.
     */
    @BindView(R.id.fl_play)
    FrameLayout flPlay;
    @BindView(R.id.rl_play)
    FrameLayout rlPlay;
    @BindView(R.id.iv_black_bg)
    ImageView ivBlackBg;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it drives
     * progressRunnable for the cover carousel.
     */
    Handler handler = new Handler();
    private LoreDetailResult loreDetail;
    private String loreId;
    private String bid;
    /**
     * Full screen height in pixels, the same value stored in screenHeight; the pager, player and
     * expanded container all use it.
     */
    private int videoHeight;
    /**
     * Height of the header left visible when the panel is collapsed; the difference videoHeight -
     * visibleHeight is the offset used by every slide animation.
     */
    private int visibleHeight;
    /**
     * Player child view that is shifted by half the offset so it stays centred while the header is
     * partly hidden.
     */
    private View rotateView;
    private LoreShareDialog shareDialog;
    /**
     * 0 while the detail panel is shown (collapsed header) and 1 once the header has been expanded
     * to fill the screen; both toggle handlers and updateVideoLayout read it.
     */
    private int panelState = 0;
    /**
     * Cover image URLs split from the vertical cover string; its size sets how many carousel pages
     * and progress bars exist.
     */
    private List<String> coverUrls;
    /**
     * Swapped onto ctParent when the header expands, so the container becomes a full screen tall.
     */
    private FrameLayout.LayoutParams expandedParams;
    /**
     * Swapped back onto ctParent on collapse, letting the container wrap its content again.
     */
    private FrameLayout.LayoutParams collapsedParams;
    /**
     * Default MMKV store, read for the "userid" sent with a like and the "apptoken" checked by
     * checkLogin.
     */
    private MMKV kv;
    private int screenHeight;
    private int screenWidth;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_lore_detail);
    }


    /**
     * Reads the extras, sizes the header views around the hidden offset, and builds the three list
     * adapters that initListeners and the detail callback fill in later.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced straight away, so this screen must always be started with a
        // Bundle holding these two keys.
        loreId = bundle.getString("loreId");
        bid = bundle.getString("bid");
        kv = MMKV.defaultMMKV();
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        //初始化视频播放器
        initVideoPlayer();

        videoHeight = ScreenUtils.getScreenHeight(this);
        // Example: if dip2px returns 405 for 135 on a 2340 px screen, visibleHeight is 1935, so
        // the hidden offset is 405 px.
        visibleHeight = videoHeight - JfUtility.dip2px(this, 135);

        // Makes viewTop exactly as tall as the value from getStateBarHeight, so the title bar sits
        // below it.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
        viewTop.setLayoutParams(lp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);

        // A negative top margin of the offset, -405 px in the example, pushes the top of the
        // full-height pager above its container so only visibleHeight of it shows.
        params.setMargins(0, -(videoHeight - visibleHeight), 0, 0);
        vpTop.setLayoutParams(params);

        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) mLoreVideoPlayer.getLayoutParams();
        flParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        flParams.height = videoHeight;
        // The player gets the same full height and negative margin as the pager, so the two line
        // up and the slide animations move them together.
        flParams.setMargins(0, -(videoHeight - visibleHeight), 0, 0);
        mLoreVideoPlayer.setLayoutParams(flParams);
        // A player that reports zero or less volume is raised to 5, so playback starts audible and
        // the mute box starts unchecked.
        if (mLoreVideoPlayer.getVolume() <= 0) {
            mLoreVideoPlayer.setVolume(5);
        }
        rotateView = mLoreVideoPlayer.getRotateView();
        ConstraintLayout.LayoutParams lpp = (ConstraintLayout.LayoutParams) rotateView.getLayoutParams();
        // Half the offset, using integer division (405 / 2 = 202), re-centres the rotate view
        // inside the visible part of the header.
        lpp.setMargins(0, (videoHeight - visibleHeight) / 2, 0, 0);
        rotateView.setLayoutParams(lpp);

        expandedParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        collapsedParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        coverUrls = new ArrayList<>();

        // The chapter list is horizontal; the detail callback replaces its contents and scrolls to
        // the current chapter.
        chapterList = new ArrayList<>();
        rcvLoreChapter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chapterAdapter = new BaseQuickAdapter<LoreDetailResult.OtherBeatsBean, BaseViewHolder>(R.layout.item_loredetail_chapter, chapterList) {

            @Override
            protected void convert(BaseViewHolder helper, LoreDetailResult.OtherBeatsBean item) {
                bindChapter(helper, item);
            }

            protected void bindChapter(BaseViewHolder helper, LoreDetailResult.OtherBeatsBean item) {
                String vercover = item.getVerticalCover();
                // Only the first ";"-separated entry of the vertical cover is shown; a string
                // without ";" is used whole.
                String front_cover = vercover.split(";")[0];
                Glide.with(LoreDetailActivity.this).load(front_cover).into((ImageView) helper.getView(R.id.iv_image));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_rmk, item.getIntroduction());

                String level = item.getStarLevel();
                // The star level arrives as text and is parsed as a float for the RatingBar, so
                // "4.5" shows four and a half stars.
                float starLevel = Float.parseFloat(level);
                RatingBar rating = helper.getView(R.id.score_ratingBar);
                rating.setRating(starLevel);

                // An empty comment count is treated as "0" before parsing, so the label then shows
                // the formatted zero.
                helper.setText(R.id.tv_comment_num,
                        JfUtility.formatNum(Long.valueOf(Long.parseLong(TextUtils.isEmpty(item.getCommentNum()) ? "0" : item.getCommentNum()))) + "条评价");
            }
        };
        int space5 = JfUtility.dip2px(this, 5);
        int space10 = JfUtility.dip2px(this, 10);
        // Both lists use the same 5 and 10 dp spacing values, passed to SpaceItemDecoration after
        // conversion.
        rcvLoreChapter.addItemDecoration(new SpaceItemDecoration(space5, space10, space10));
        rcvLoreChapter.setAdapter(chapterAdapter);
        // Nested scrolling is off so these lists do not take scroll gestures from the surrounding
        // NestedScrollView.
        rcvLoreChapter.setNestedScrollingEnabled(false);

        //评论列表
        commentList = new ArrayList<>();
        rcvLoreComment.setLayoutManager(new LinearLayoutManager(this));
        // One RequestOptions, shared by every comment row, crops avatars to a circle and uses the
        // default avatar while loading and on error.
        RequestOptions requestOptions = new RequestOptions().circleCrop().error(R.drawable.img_avatar)
                .placeholder(R.drawable.img_avatar);
        commentAdapter = new BaseQuickAdapter<LoreDetailResult.CommentPageBean.ListBean, BaseViewHolder>(R.layout.item_loredetail_comment, commentList) {
            @Override
            protected void convert(BaseViewHolder helper, LoreDetailResult.CommentPageBean.ListBean item) {
                bindComment(helper, item);
            }

            protected void bindComment(BaseViewHolder helper, LoreDetailResult.CommentPageBean.ListBean item) {
                Glide.with(LoreDetailActivity.this).load(item.getHeadImage()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_face));
                helper.setText(R.id.tv_nickname, item.getUserName());
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.setText(R.id.tv_content, item.getContent());
            }
        };
        rcvLoreComment.setAdapter(commentAdapter);
        rcvLoreComment.setNestedScrollingEnabled(false);


        // 相关推荐列表
        recommendList = new ArrayList<>();
        rcvLoreRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Recommended items are laid out horizontally and filled by loadRecommendList after the
        // detail request succeeds.
        recommendAdapter = new BaseQuickAdapter<FindLoreListResult.ResultDataBean, BaseViewHolder>(R.layout.item_loredetail_recomment, recommendList) {

            @Override
            protected void convert(BaseViewHolder helper, FindLoreListResult.ResultDataBean item) {
                bindRecommend(helper, item);
            }

            protected void bindRecommend(BaseViewHolder helper, FindLoreListResult.ResultDataBean item) {
                String vercover = item.getLateralCover();
                String front_cover = vercover.split(";")[0];
                Glide.with(LoreDetailActivity.this).load(front_cover).into(((ImageView) helper.getView(R.id.iv_image)));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_rmk, item.getIntroduction());

                // The price is held in cents: "1990" is parsed as 1990.0 and divided by 100,
                // giving "¥ 19.9"; "100" gives "¥ 1.0".
                helper.setText(R.id.tv_money, "¥ " + Double.parseDouble(item.getPrice()) / 100);

                String level = item.getStarLevel();
                float starLevel = Float.parseFloat(level);

                RatingBar rating = helper.getView(R.id.score_ratingBar);
                rating.setRating(starLevel);
                helper.setText(R.id.tv_comment_num,
                        JfUtility.formatNum(Long.valueOf(Long.parseLong(TextUtils.isEmpty(item.getCommentNum()) ? "0" : item.getCommentNum()))) + "条评价");

            }
        };
        int space51 = JfUtility.dip2px(this, 5);
        int space101 = JfUtility.dip2px(this, 10);
        rcvLoreRecommend.addItemDecoration(new SpaceItemDecoration(space51, space101, space101));
        rcvLoreRecommend.setAdapter(recommendAdapter);
        rcvLoreRecommend.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // Builds four 300 ms colour animators for the scroll listener: two fade the bottom bar
        // between two dark shades, and two fade the status-bar strip and title bar between
        // transparent (0x0) and opaque. After that it starts the detail request.
        bottomShowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff121212, 0xff252841);
        bottomShowAnimator.addUpdateListener(animation1 -> {
            int value = (int) animation1.getAnimatedValue();
            clBottom.setBackgroundColor(value);
        });
        bottomShowAnimator.setDuration(300);
        bottomHideAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff252841, 0xff121212);
        bottomHideAnimator.addUpdateListener(animation1 -> {
            int value = (int) animation1.getAnimatedValue();

            clBottom.setBackgroundColor(value);
        });
        bottomHideAnimator.setDuration(300);
        // Both title animators paint viewTop and titleBar with the same value, so the status-bar
        // strip and the title bar change colour as one band.
        titleShowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0x0, 0xff0e1025);
        titleShowAnimator.addUpdateListener(animation1 -> {
            int value = (int) animation1.getAnimatedValue();
            viewTop.setBackgroundColor(value);
            titleBar.setBackgroundColor(value);
        });
        titleShowAnimator.setDuration(300);
        titleHideAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0xff0e1025, 0x0);
        titleHideAnimator.addUpdateListener(animation1 -> {
            int value = (int) animation1.getAnimatedValue();
            viewTop.setBackgroundColor(value);
            titleBar.setBackgroundColor(value);
        });
        titleHideAnimator.setDuration(300);
        loadLoreDetail();
    }

    @Override
    public void initListeners() {
        //相关推荐点击事件
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens a fresh instance of this screen for the tapped item and finishes the current
            // one, so detail screens do not pile up on the back stack.
            Bundle bundle = new Bundle();
            bundle.putString("loreId", recommendList.get(position).getKid());
            bundle.putString("bid", recommendList.get(position).getBid());
            navigateTo(LoreDetailActivity.class, bundle);
            finish();
        });
        //相关章节点击事件
        chapterAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("loreId", chapterList.get(position).getKid());
            bundle.putString("bid", chapterList.get(position).getBid());
            navigateTo(LoreDetailActivity.class, bundle);
            finish();
        });



        // Thresholds depend on measured positions, so they are computed on the first global layout
        // of llLabel rather than in initView.
        llLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Paired flags make each animator start only once per crossing, not on every scroll
            // event; the bottom bar and the title each have a shown/hidden pair that always hold
            // opposite values.
            private boolean bottomShown = false;
            private boolean bottomHidden = true;
            private boolean titleShown = false;
            private boolean titleHidden = true;
            private int bottomThreshold;
            private int topThreshold;

            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the thresholds are measured a single
                // time and the scroll listener is installed only once.
                llLabel.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                // Scroll distance at which the bottom of llLabel, in scroll content coordinates,
                // reaches the top of the bottom bar. Example: llDetail top 1500, llLabel bottom
                // 400, bar top 1700 gives 200.
                bottomThreshold = llDetail.getTop()+
                        llLabel.getBottom() - clBottom.getTop();
                // Scroll distance at which the label bottom passes under the title bar plus status
                // strip. Example: 1500 + 400 - 150 - 80 gives 1670.
                topThreshold = llDetail.getTop()+
                        llLabel.getBottom() - titleBar.getHeight() - viewTop.getHeight();
               nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                   @Override
                   public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                       Log.d("onScrollChange", "onScrollChange: scrollY" + scrollY + "llLabel.getBottom()" + llLabel.getBottom());
                       // Past the threshold the bottom bar fades to its second colour; scrolling
                       // back under it fades back, and each direction only fires after the
                       // opposite one.
                       if (scrollY > bottomThreshold) {
                           if (bottomHidden) {
                                bottomShowAnimator.start();
                                bottomShown = true;
                                bottomHidden = false;
                                
                           }
                           
                       } else {
                           if (bottomShown) {
                                bottomHideAnimator.start();
                                bottomHidden = true;
                                bottomShown = false;

                            }
                           
                       }
                       // Same crossing logic for the title band: with topThreshold 1670, scrollY
                       // 1700 starts the fade to opaque and scrollY 1600 starts the fade back.
                       if (scrollY > topThreshold) {
                           if (titleHidden) {
                               titleShowAnimator.start();
                               titleShown = true;
                               titleHidden = false;
                           }
                       } else {
                           if (titleShown) {
                               titleHideAnimator.start();
                               titleShown = false;
                               titleHidden = true;
                           }
                       }
                   }
               });
            }
        });
    }

    /**
     * Animators built in initData; the scroll listener starts them, so initData must run before
     * any scroll happens.
     */
    private ValueAnimator bottomShowAnimator;
    private ValueAnimator bottomHideAnimator;
    private ValueAnimator titleShowAnimator;
    private ValueAnimator titleHideAnimator;


    private List<FindLoreListResult.ResultDataBean> recommendList;
    private BaseQuickAdapter recommendAdapter;

    //加载推荐列表
    public void loadRecommendList() {
        //请求参数
        HashMap<String, Object> params = new HashMap<>();
        // Always asks for the first page of five recommended items, and has no paging.
        params.put("pageNumber", 1);
        params.put("pageSize", 5);

        HashMap<String, Object> mMap = new HashMap<>();

        // The body is one form field "data" whose value is Gson JSON of {"comm": common fields,
        // "page": {pageNumber, pageSize}}.
        mMap.put("comm", JfUtility.getCommMap(this));
        mMap.put("page", params);
        Disposable mDisposable =
                EasyHttp.post("discoverca/knowledgeSelection")
                        .baseUrl("https://www.app.example/timeKnowledge/")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("data", new Gson().toJson(mMap))
                        .execute(new SimpleCallBack<FindLoreListResult>() {

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(FindLoreListResult mFindLoreListResult) {
                                onResult(mFindLoreListResult);
                            }

                            public void onResult(FindLoreListResult mFindLoreListResult) {
                                // Clearing before adding makes a repeated call replace the row
                                // rather than append to it.
                                recommendList.clear();
                                recommendList.addAll(mFindLoreListResult.getResultData());
                                recommendAdapter.notifyDataSetChanged();
                            }
                        });
        // Every request's Disposable is stored so onDestroy can cancel any that are still pending.
        requests.add(mDisposable);
    }

    private List<LoreDetailResult.CommentPageBean.ListBean> commentList;
    private BaseQuickAdapter commentAdapter;
    private List<LoreDetailResult.OtherBeatsBean> chapterList;
    private BaseQuickAdapter chapterAdapter;

    /**
     * 获取知识基础信息
     */
    private void loadLoreDetail() {
        //请求参数
        HashMap<String, Object> params = new HashMap<>();
        // Detail request body: the common fields plus the kid and bid taken from the intent
        // extras.
        params.put("comm", JfUtility.getCommMap(this));
        params.put("kid", loreId);
        params.put("bid", bid);

        Disposable mDisposable =
                EasyHttp.post("recommendca/beatInfo")
                        .baseUrl("https://www.app.example/timeKnowledge/")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("data", new Gson().toJson(params))
                        .execute(new SimpleCallBack<LoreDetailResult>() {

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(LoreDetailResult mLoreDetailResult) {
                                onResult(mLoreDetailResult);
                            }

                            // Fills the whole screen from one response. The order matters:
                            // playable is decided before loadPlayAuth and the progress-bar loop
                            // read it, and coverUrls is filled before the bars and the pager
                            // adapter use its size.
                            public void onResult(LoreDetailResult mLoreDetailResult) {
                                // Stored in loreDetail because onViewClicked, the payment event
                                // and the like toggle all need it, and onViewClicked ignores taps
                                // until this is set.
                                loreDetail = mLoreDetailResult;
                                tvNickname.setText(mLoreDetailResult.getTeacherName());
                                tvTitle.setText(mLoreDetailResult.getTitle());

                                // Duration arrives as a numeric string and is formatted by
                                // TimeFormatter before display.
                                tvTimeLong.setText(TimeFormatter.format(Integer.parseInt(mLoreDetailResult.getDuration())));
                                String typename = mLoreDetailResult.getTypeName();
                                // When the type name is empty, a fixed default category label is
                                // shown instead.
                                tvType.setText(TextUtils.isEmpty(typename) ? "青春励志类" : mLoreDetailResult.getTypeName());
                                // The recommended tag shows only for the exact string "1"; any
                                // other value hides it.
                                if (mLoreDetailResult.getRecommend().equals("1")){
                                    tvTuijian.setVisibility(View.VISIBLE);
                                }else {
                                    tvTuijian.setVisibility(View.GONE);
                                }

                                tvInfoTitle.setText("来认识一下知识的主人：" + mLoreDetailResult.getTeacherName());

                                String teacherIntroduce = mLoreDetailResult.getTeacherIntroduce();

                                String string = "阅读更多";

                                // Texts longer than 74 characters are cut to 74, followed by "…"
                                // and a suffix coloured yellow. Example: a 100-character intro
                                // becomes 74 + 1 + 4 = 79 characters, and the span covers
                                // positions 75 to 79.
                                if (teacherIntroduce.length() > 74) {
                                    teacherIntroduce = teacherIntroduce.substring(0, 74) + "…";
                                    SpannableString spanned = new SpannableString(teacherIntroduce + string);
                                // 字体的颜色
                                spanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd)), spanned.length()- string.length(), spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvInfoRmk.setText(spanned);
                            } else {
                                tvInfoRmk.setText(teacherIntroduce);
                            }


                            // Tapping the text replaces the shortened version with the full text
                            // from the response; no tap collapses it again.
                            tvInfoRmk.setOnClickListener(view -> tvInfoRmk.setText(mLoreDetailResult.getTeacherIntroduce()));
                            Glide.with(LoreDetailActivity.this).load(mLoreDetailResult.getTeacherHeadImage())
                                    .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into((ivInfoFace));
                            // The teacher avatar opens OtherInfoActivity for the response's uid.
                            ivInfoFace.setOnClickListener(view -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", mLoreDetailResult.getUid());
                                navigateTo(OtherInfoActivity.class, bundle);
                            });

                            String knowledgeIntroduce = mLoreDetailResult.getKnowledgeIntroduce();

                            // Same 74-character cut and coloured suffix as the teacher intro,
                            // reusing the suffix string declared above.
                            if (knowledgeIntroduce.length() > 74) {
                                knowledgeIntroduce = knowledgeIntroduce.substring(0, 74) + "…";
                                SpannableString spanned = new SpannableString(knowledgeIntroduce + string);
                                // 字体的颜色
                                spanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd)), spanned.length()- string.length(), spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvLoreInfo.setText(spanned);
                            } else {
                                tvLoreInfo.setText(knowledgeIntroduce);
                            }



                                tvLoreInfo.setOnClickListener(view -> tvLoreInfo.setText(mLoreDetailResult.getKnowledgeIntroduce()));

                            tvZhangjieName.setText(mLoreDetailResult.getChapterName());
                            tvXiaojieName.setText(mLoreDetailResult.getTitle());
                            String rmk = mLoreDetailResult.getIntroduction();

                                // The chapter section introduction gets the same 74-character
                                // treatment.
                                if (rmk.length() > 74) {
                                    rmk = rmk.substring(0, 74) + "…";
                                    SpannableString ssb = new SpannableString(rmk + string);
                                    // 字体的颜色
                                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd)), ssb.length()- string.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvXiaojieInfo.setText(ssb);
                                } else {
                                    tvXiaojieInfo.setText(rmk);
                                }
                                tvXiaojieInfo.setOnClickListener(view -> tvXiaojieInfo.setText(mLoreDetailResult.getIntroduction()));

                            // Reset before each evaluation; it becomes true only for a free item
                            // (charge "0") or one with buyStatus "1".
                            playable = false;
                            // Free items hide the price and turn the start button into a disabled
                            // label.
                            if (mLoreDetailResult.getCharge().equals("0")) {
                                //免费
                                tvMoney.setVisibility(View.GONE);
                                playable = true;
                                tvStart.setText("免费知识");
                                tvStart.setEnabled(false);
                                tvStart.setBackgroundResource(R.drawable.selector_confirm_notclick);
                            } else {

                                tvMoney.setVisibility(View.VISIBLE);
                                // The paid price uses the same cents-to-units division, so "990"
                                // shows "¥9.9".
                                tvMoney.setText("¥" + Double.parseDouble(mLoreDetailResult.getPrice()) / 100);

                                // Bought items show a disabled label and the mute toggle; unbought
                                // ones keep an enabled start button that leads to the purchase
                                // screen.
                                if (mLoreDetailResult.getBuyStatus().equals("1")) {
                                    //已购买
                                    tvStart.setText("已购买");
                                    tvStart.setEnabled(false);
                                    ivSound.setVisibility(View.VISIBLE);
                                    tvStart.setBackgroundResource(R.drawable.selector_confirm_notclick);
                                    playable = true;
                                } else {
                                    tvStart.setText("开始学习");
                                    tvStart.setEnabled(true);
                                    ivSound.setVisibility(View.GONE);
                                    tvStart.setBackgroundResource(R.drawable.selector_confirm);
                                }
                            }

                            // The watch count is parsed with no empty check, while the comment
                            // count falls back to "0" when empty.
                            tvStudyNum.setText(JfUtility.formatNum(Long.valueOf(Long.parseLong(mLoreDetailResult.getWatchNum()))) + "次播放 · "
                                    + JfUtility.formatNum(Long.valueOf(Long.parseLong(TextUtils.isEmpty(mLoreDetailResult.getCommentNum()) ? "0" : mLoreDetailResult.getCommentNum()))) + "条评价");

                            // Playable items fetch play auth and then start the player; for the
                            // rest the player is hidden and only the cover carousel is shown.
                            if (playable) {
                                loadPlayAuth();
                            } else {
                                mLoreVideoPlayer.setVisibility(View.GONE);
                            }


                            // Each ";"-separated entry becomes one carousel page, so "a.jpg;b.jpg"
                            // gives two pages.
                            String coverStr = mLoreDetailResult.getVerticalCover();
                            String[] cover = coverStr.split(";");

                            for (int i = 0; i < cover.length; i++) {
                                coverUrls.add(cover[i]);
                            }

                            // Type "1" selects video playback; any other value selects the TAPE
                            // type and hands the player the first cover entry.
                            if (mLoreDetailResult.getType().equals("1")) {
                                //视频
                                mLoreVideoPlayer.setPlayerType(LoreVideoPlayer.PlayerType.VIDEO);
                            } else {
                                //音频
                                mLoreVideoPlayer.setPlayerType(LoreVideoPlayer.PlayerType.TAPE);
                                mLoreVideoPlayer.setMp3(cover[0]);
                            }

                            // The like icon reflects praise "1" as liked and any other value as
                            // not liked; onViewClicked flips both the icon and this field.
                            if (loreDetail.getPraise().equals("1")) {
                                //已喜欢
                                ivLike.setImageResource(R.drawable.btn_like_select);
                            } else {
                                //未喜欢
                                ivLike.setImageResource(R.drawable.btn_loredetail_like_normal);
                            }

                            // Builds one progress bar per cover when not playable. When playable
                            // the loop breaks once a bar exists, leaving a single bar at key 0,
                            // which onProgressChanged drives from playback position.
                            for (int i = 0; i < coverUrls.size(); i++) {
                                if (progressBars == null) {
                                    progressBars = new HashMap<>();
                                }
                                if (playable && progressBars.size() > 0) {
                                    break;
                                } else {
                                    ProgressBar mProgressBar = new ProgressBar(LoreDetailActivity.this);
                                    // 通过反射关闭仅不确定模式，使进度可显示
                                    BeanUtils.setFieldValue(mProgressBar, "mOnlyIndeterminate", new Boolean(false));
                                    mProgressBar.setIndeterminate(false);
                                    mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar_progress_loredetail));
                                    // Zero width with weight 1 gives each bar an equal share of
                                    // the row, 2 dp tall with 1 dp on each side.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, JfUtility.dip2px(LoreDetailActivity.this, 2));
                                    lp.weight = 1;
                                    lp.setMargins(JfUtility.dip2px(LoreDetailActivity.this, 1), 0, JfUtility.dip2px(LoreDetailActivity.this, 1), 0);
                                    mProgressBar.setLayoutParams(lp);
                                    llSeekBar.addView(mProgressBar);
                                    // Bars are keyed by page index, so the carousel and
                                    // onPageSelected can find the bar for a given page.
                                    progressBars.put(i, mProgressBar);
                                }

                            }

                                // A tap on a cover page toggles the panel with the same animations
                                // as onPanelToggled: everything slides down by the offset,
                                // llDetail is hidden and ctParent goes full height; the second tap
                                // reverses it.
                                BannerPagerAdapter adapter = new BannerPagerAdapter(LoreDetailActivity.this, coverUrls, () -> {
                                    if (panelState == 0) {
                                        AnimationUtil.translationY(clBottom, 0, clBottom.getHeight(), 300, 0).start();
                                        AnimationUtil.translationY(llDetail, 0, videoHeight - visibleHeight, 300, 0).start();
                                        AnimationUtil.translationY(vpTop, 0, videoHeight - visibleHeight, 300, 0).start();
                                        AnimationUtil.translationY(ctBg, 0, videoHeight - visibleHeight, 300, 0).start();
                                        AnimationUtil.translationY(mLoreVideoPlayer, 0, videoHeight - visibleHeight, 300, 0).start();
                                        AnimationUtil.translationY(rotateView, 0, -(videoHeight - visibleHeight) / 2, 300, 0).start();
                                        llDetail.setVisibility(View.GONE);
                                        // Only the expanded params give ctParent the full
                                        // videoHeight, so the header can use the whole screen
                                        // while llDetail is gone.
                                        ctParent.setLayoutParams(expandedParams);
                                        panelState = 1;
                                    } else {
                                        llDetail.setVisibility(View.VISIBLE);
                                        ctParent.setLayoutParams(collapsedParams);
                                        AnimationUtil.translationY(clBottom, clBottom.getHeight(), 0, 300, 0).start();
                                        AnimationUtil.translationY(llDetail, videoHeight - visibleHeight, 0, 300, 0).start();
                                        AnimationUtil.translationY(vpTop, videoHeight - visibleHeight, 0, 300, 0).start();
                                        AnimationUtil.translationY(ctBg, videoHeight - visibleHeight, 0, 300, 0).start();
                                        AnimationUtil.translationY(mLoreVideoPlayer, videoHeight - visibleHeight, 0, 300, 0).start();
                                        AnimationUtil.translationY(rotateView, -(videoHeight - visibleHeight) / 2, 0, 300, 0).start();
                                        panelState = 0;
                                    }
                                });
                                vpTop.setAdapter(adapter);
                                // Pages are drawn with ScalePageTransformer at 0.5, so
                                // neighbouring covers appear scaled down beside the current one.
                                vpTop.setPageTransformer(true, new ScalePageTransformer(.5f));

                                // Only a non-playable item runs the timed carousel; for playable
                                // items the single bar follows playback.
                                if (!playable) {
                                    vpTop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // On each page change the previous bar is filled to
                                            // 100 when moving forward or cleared to 0 when moving
                                            // back, the timer restarts from now, and the pending
                                            // tick is replaced.
                                            previousPage = currentPage;
                                            adapter.setPosition(position);
                                            currentPage = position;
                                            // Example: going from page 2 back to page 0 clears bar
                                            // 2; going from 0 to 1 fills bar 0.
                                            if (previousPage > currentPage) {
                                                progressBars.get(previousPage).setProgress(0);
                                            } else {
                                                progressBars.get(previousPage).setProgress(100);
                                            }
                                            progressStartTime = System.currentTimeMillis();
                                            handler.removeCallbacks(progressRunnable);
                                            handler.postDelayed(progressRunnable, progressInterval);
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {
                                        }

                                    });
                                    // Starts the first carousel tick for page 0 with the clock
                                    // starting now.
                                    progressStartTime = System.currentTimeMillis();
                                    handler.postDelayed(progressRunnable, progressInterval);
                                }


                            // Other chapters of the same item replace the chapter list contents.
                            List<LoreDetailResult.OtherBeatsBean> otherBeats = mLoreDetailResult.getOtherBeats();
                            chapterList.clear();
                            chapterList.addAll(otherBeats);

                            chapterAdapter.notifyDataSetChanged();
                            // Scrolls the chapter row to the first entry whose bid matches this
                            // response's bid; without a match it stays at the start.
                            for (int i = 0; i < chapterList.size(); i++) {
                                if (chapterList.get(i).getBid().equals(mLoreDetailResult.getBid())) {
                                    rcvLoreChapter.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                            commentList.clear();

                            // Comments are added only when both the comment page and its list are
                            // present, so a missing page leaves the list empty.
                            if (null != loreDetail.getCommentPage() && null != loreDetail.getCommentPage().getList()) {
                                List<LoreDetailResult.CommentPageBean.ListBean> comList = mLoreDetailResult.getCommentPage().getList();
                                commentList.addAll(comList);
                            }
                            commentAdapter.notifyDataSetChanged();
                            tvLookAllComment.setText("阅读全部"+JfUtility.formatNum(Long.valueOf(Long.parseLong(TextUtils.isEmpty(mLoreDetailResult.getCommentNum())?"0":mLoreDetailResult.getCommentNum())))+"条评价");
                           // The overall rating uses the same string-to-float parsing as the list
                           // rows.
                           String level = mLoreDetailResult.getStarLevel();
                            float starLevel = Float.parseFloat(level);
                            scoreCommentRatingBar.setRating(starLevel);
                                // Recommendations are requested only after the detail has loaded,
                                // so they never show without it.
                                loadRecommendList();
                            }
                        });
        requests.add(mDisposable);
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        // Player callbacks tie playback back to this screen: screen mode changes re-lay out the
        // player, volume changes update the mute box, progress feeds bar 0, and panel toggles
        // share the cover-tap animation.
        mLoreVideoPlayer.setLoreVideoPlayerCallback(new PlayerCallback() {
            @Override
            public void onScreenModeChanged(AliyunScreenMode mode) {
                // The mode is stored before updateVideoLayout runs, because that method and
                // onBackPressed both branch on screenMode.
                screenMode = mode;
                updateVideoLayout();
            }

            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {

            }

            @Override
            public void onVolumeChanged(int volume) {
                // setChecked fires the mute listener only when the state changes. If the box was
                // checked and the volume becomes positive, unchecking it calls setVolume(5).
                if (volume > 0) {
                    ivSound.setChecked(false);
                } else {
                    ivSound.setChecked(true);
                }
            }

            @Override
            public void onProgressChanged(int duration, int currentPosition) {
                if (progressBars != null) {
                    // Casting to double avoids integer division: 50000 of 200000 gives 25. A zero
                    // duration gives NaN or Infinity, which the int cast turns into 0 or
                    // Integer.MAX_VALUE.
                    double progress = (currentPosition / (double) duration) * 100;
                    progressBars.get(0).setProgress((int) progress);
                }
            }

            @Override
            public void onPlayStarted(LoreVideoPlayer.PlayerType type) {
                // Once playback starts the cover pager is hidden behind the now visible player.
                vpTop.setVisibility(View.INVISIBLE);
                mLoreVideoPlayer.setVisibility(View.VISIBLE);

                // A play record is reported only when the user is logged in and play auth has
                // supplied a media resource.
                if (JfUtility.isLogin() && !TextUtils.isEmpty(mediaResource)) {
                    reportPlayRecord();
                }
            }

            @Override
            public void onPanelToggled() {
                // Same expand/collapse steps as the cover tap handler, keyed on panelState; the
                // rotate view moves by minus half the offset to stay centred.
                if (panelState == 0) {
                    AnimationUtil.translationY(clBottom, 0, clBottom.getHeight(), 300, 0).start();
                    AnimationUtil.translationY(llDetail, 0, videoHeight - visibleHeight, 300, 0).start();
                    AnimationUtil.translationY(vpTop, 0, videoHeight - visibleHeight, 300, 0).start();
                    AnimationUtil.translationY(ctBg, 0, videoHeight - visibleHeight, 300, 0).start();
                    AnimationUtil.translationY(mLoreVideoPlayer, 0, videoHeight - visibleHeight, 300, 0).start();
                    AnimationUtil.translationY(rotateView, 0, -(videoHeight - visibleHeight) / 2, 300, 0).start();
                    llDetail.setVisibility(View.GONE);
                    ctParent.setLayoutParams(expandedParams);
                    panelState = 1;
                } else {
                    llDetail.setVisibility(View.VISIBLE);
                    ctParent.setLayoutParams(collapsedParams);
                    AnimationUtil.translationY(clBottom, clBottom.getHeight(), 0, 300, 0).start();
                    AnimationUtil.translationY(llDetail, videoHeight - visibleHeight, 0, 300, 0).start();
                    AnimationUtil.translationY(vpTop, videoHeight - visibleHeight, 0, 300, 0).start();
                    AnimationUtil.translationY(ctBg, videoHeight - visibleHeight, 0, 300, 0).start();
                    AnimationUtil.translationY(mLoreVideoPlayer, videoHeight - visibleHeight, 0, 300, 0).start();
                    AnimationUtil.translationY(rotateView, -(videoHeight - visibleHeight) / 2, 0, 300, 0).start();
                    panelState = 0;
                }
            }
        });


        //静音的设置
        ivSound.setOnCheckedChangeListener((button, b) -> {
            // Unmute always restores a fixed volume of 5 rather than the level before muting.
            if (b) {
                //静音
                mLoreVideoPlayer.setVolume(0);
            } else {
                //非静音
                mLoreVideoPlayer.setVolume(5);
            }

        });
    }


    /**
     * Starts in small mode; updated from the player callback and read by updateVideoLayout and
     * onBackPressed.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    /**
     * Moves the player between its two hosts and resizes it for the current screen mode. It reuses
     * the existing layout params, so the negative top margin from initView stays in place.
     */
    public void updateVideoLayout() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLoreVideoPlayer.getLayoutParams();
        // Small mode uses the portrait screen size and, when the panel is collapsed, slides the
        // player back from the offset to 0.
        if (screenMode == AliyunScreenMode.Small) {
            lp.width = screenWidth;
            lp.height = screenHeight;
            // With panelState 0 the player is animated here; in state 1 it is already shifted by
            // the offset, so no animation runs.
            if (panelState == 0)
                AnimationUtil.translationY(mLoreVideoPlayer, videoHeight - visibleHeight, 0, 300, 0).start();
            // The player is removed from both hosts before being added, because addView throws if
            // the view still has a parent.
            flPlay.removeView(mLoreVideoPlayer);
            rlPlay.removeView(mLoreVideoPlayer);
            rlPlay.addView(mLoreVideoPlayer);
            flPlay.setVisibility(View.GONE);
        } else if (screenMode == AliyunScreenMode.Full) {
            // Full mode swaps width and height for landscape, so a 1080 × 2340 screen gives a 2340
            // × 1080 player.
            lp.width = screenHeight;
            lp.height = screenWidth;
            // Moving the player down by the offset cancels its negative top margin, so it starts
            // at the top of the full-screen host.
            if (panelState == 0)
                AnimationUtil.translationY(mLoreVideoPlayer, 0, videoHeight - visibleHeight, 300, 0).start();
            rlPlay.removeView(mLoreVideoPlayer);
            flPlay.removeView(mLoreVideoPlayer);
            flPlay.addView(mLoreVideoPlayer);
            flPlay.setVisibility(View.VISIBLE);
        }
        // The modified params are set again so the new size is applied.
        mLoreVideoPlayer.setLayoutParams(lp);
    }


    /**
     * Butter Knife routes these taps here; a tap on tv_lore_info matches no case and does nothing.
     */
    @OnClick({R.id.iv_share, R.id.tv_look_all_comment, R.id.iv_like, R.id.tv_start, R.id.tv_lore_info})
    public void onViewClicked(View view) {
        // Every action needs the loaded detail, so taps before the detail response arrives are
        // ignored.
        if (loreDetail == null) return;
        switch (view.getId()) {
            case R.id.iv_share:
                // isFastDoubleClick filters rapid repeat taps, so the dialog is not shown twice.
                if (!ButtonUtils.isFastDoubleClick(ivShare)) {
                    if (shareDialog == null)
                        shareDialog = new LoreShareDialog();
                    if (loreDetail != null) {
                        Bundle bd = new Bundle();
                        bd.putString("title", loreDetail.getTitle());
                        bd.putString("content", loreDetail.getIntroduction());
                        // The share image is the first ";" entry of the lateral cover, and the
                        // subtitle combines the teacher name with the formatted comment count.
                        bd.putString("image", loreDetail.getLateralCover().split(";")[0]);
                        bd.putString("url", "https://www.app.example/share/#/applyjoin");
                        bd.putString("kid", loreDetail.getKid());
                        bd.putString("bid", loreDetail.getBid());
                        bd.putString("title_img", loreDetail.getTitle());
                        bd.putString("rmk_img",
                                loreDetail.getTeacherName() +
                                        " · " + JfUtility.formatNum(Long.parseLong(TextUtils.isEmpty(loreDetail.getCommentNum()) ? "0" : loreDetail.getCommentNum())) + "评论");
                        shareDialog.setArguments(bd);
                        shareDialog.show(getSupportFragmentManager(), "share");
                    }
                }
                break;
            // Opens the full comment list for this item's kid and bid.
            case R.id.tv_look_all_comment:
                Bundle mBundle = new Bundle();
                mBundle.putString("kid", loreId);
                mBundle.putString("bid", bid);
                navigateTo(AllCommentActivity.class, mBundle);

                break;

            case R.id.iv_like:
                // Needs both a debounce pass and a stored app token; without a token checkLogin
                // opens the login dialog and nothing changes.
                if (!ButtonUtils.isFastDoubleClick(ivLike) && checkLogin()) {
                    // The icon and the local praise flag are flipped at once, before the request
                    // completes, and the request does not undo them if it fails.
                    if (loreDetail.getPraise().equals("1")) {
                        //喜欢——>不喜欢
                        ivLike.setImageResource(R.drawable.btn_loredetail_like_normal);
                        loreDetail.setPraise("0");
                    } else {
                        //不喜欢——>喜欢
                        ivLike.setImageResource(R.drawable.btn_like_select);
                        loreDetail.setPraise("1");
                    }
                    // The uid from the detail response is sent as refUid in the praise request.
                    praiseLore(loreDetail.getUid());
                }
                break;
            // Reachable only while the button is enabled, that is for a paid item not yet bought.
            case R.id.tv_start:
                // Logged-in users go to BuyLoreActivity with this item's kid and bid; everyone
                // else goes to the login dialog.
                if (JfUtility.isLogin()) {
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putString("kid", loreId);
                    mBundle2.putString("bid", bid);
                    navigateTo(BuyLoreActivity.class, mBundle2);

                } else {
                    navigateTo(LoginDialogActivity.class);
                }
                break;
        }
    }


    private boolean needsRestart = false;


    /**
     * Playback is paused whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLoreVideoPlayer.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoreVideoPlayer.syncOrientation();
        needsRestart = false;
    }

    /**
     * Sends kid, bid and the player's current watch length; the result and any error are ignored.
     */
    private void reportPlayRecord() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("kid", loreId);
        params.put("bid", bid);
        params.put("watchLenth", mLoreVideoPlayer.getCurrentLenght());

        Disposable mDisposable =
                EasyHttp.post("recommendca/knowledgePlayRecord").baseUrl("https://www.app.example/timeKnowledge/").cacheMode(
                        CacheMode.NO_CACHE)
                        .params("data", new Gson().toJson(params))
                        .execute(new SimpleCallBack<Object>() {

                            @Override
                            public void onError(ApiException e) {
                            }

                            @Override
                            public void onSuccess(Object s) {

                            }

                        });
        requests.add(mDisposable);

    }

    //点赞
    private void praiseLore(String uid) {
        // Body shape: {"comm": common fields, "praise": {uid, praiseType "1", kid, bid, refUid}};
        // the inner map is filled after it is placed in params, which works because the map is
        // serialised later.
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        HashMap<String, Object> praise = new HashMap<>();
        params.put("praise", praise);
        // The liking user's id comes from the "userid" key in MMKV.
        praise.put("uid", kv.decodeString("userid"));
        praise.put("praiseType", "1");
        praise.put("kid", loreId);
        praise.put("bid", bid);
        praise.put("refUid", uid);
        Disposable mDisposable =
                EasyHttp.post("knowledgea/knowledgePraise").baseUrl("https://www.app.example/timeKnowledge/").cacheMode(
                        CacheMode.NO_CACHE)
                        .params("data", new Gson().toJson(params))
                        .execute(new SimpleCallBack<Object>() {

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(Object s) {

                            }


                        });
        requests.add(mDisposable);
    }


    /**
     * Collects the Disposable of each request this screen starts, for cancellation in onDestroy.
     */
    private List<Disposable> requests = new ArrayList<>();

    // 顶部封面轮播进度条
    private long progressStartTime = 0;
    private int progress = 0;
    private int previousPage = 0;
    private int currentPage = 0;
    /**
     * Each cover page lasts 15 000 ms; a tick every 100 ms moves its bar by about 0.67 percentage
     * points.
     */
    private double durationPerPage = 15000.0;
    private long progressInterval = 100;
    /**
     * Carousel tick: works out the current page's percentage from the elapsed time, moves to the
     * next page at 100, and always reposts itself every progressInterval until its callbacks are
     * removed.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is measured from progressStartTime, which onPageSelected resets on
            // every page change.
            long timePassed = System.currentTimeMillis() - progressStartTime;
            // Example: 7 500 ms passed gives 7500 / 15000 × 100 = 50.
            progress = (int) ((timePassed / durationPerPage) * 100);
            progressBars.get(currentPage).setProgress(progress);
            if (progress >= 100) {
                // After the last page the pager returns to page 0 and every bar except bar 0 is
                // cleared, so the strip restarts.
                if (currentPage + 1 >= coverUrls.size()) {
                    vpTop.setCurrentItem(0);
                    for (Map.Entry<Integer, ProgressBar> integerProgressBarEntry : progressBars.entrySet()) {
                        if (integerProgressBarEntry.getKey() != 0) {
                            integerProgressBarEntry.getValue().setProgress(0);
                        }
                    }
                } else {
                    // Otherwise it advances one page, and onPageSelected then fills the finished
                    // bar and restarts the clock.
                    vpTop.setCurrentItem(currentPage + 1);
                }
            }

            handler.postDelayed(progressRunnable, progressInterval);
        }
    };

    /**
     * Built lazily in the detail callback; null until then, which onProgressChanged checks before
     * use.
     */
    private HashMap<Integer, ProgressBar> progressBars;
    /**
     * Set in the detail callback from the charge and buy status; it decides between play auth and
     * the carousel.
     */
    private boolean playable;
    /**
     * Set from the play-auth response; an empty or null value stops onPlayStarted from reporting a
     * play record.
     */
    private String mediaResource;

    /**
     * Volume keys change the player's own volume and return true, marking them as handled; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean action;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mLoreVideoPlayer.volumeUp();
                action = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mLoreVideoPlayer.volumeDown();
                action = true;
                break;
            default:
                action = super.onKeyDown(keyCode, event);
                break;
        }
        return action;
    }

    /**
     * 获取知识播放鉴权信息
     */
    private void loadPlayAuth() {
        //请求参数
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("kid", loreId);
        params.put("bid", bid);

        Disposable mDisposable =
                EasyHttp.post("recommendca/playAuth")
                        .baseUrl("https://www.app.example/timeKnowledge/")
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("data", new Gson().toJson(params))
                        .execute(new SimpleCallBack<LoreResourseResult>() {

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(LoreResourseResult mLoreResourseResult) {
                                onResult(mLoreResourseResult);
                            }

                            // Stops the cover carousel and, if the response confirms the item is
                            // free or bought, sets the player type and starts playback of the
                            // returned media resource.
                            public void onResult(LoreResourseResult mLoreResourseResult) {
                                if (mLoreResourseResult != null) {
                                    // The carousel is stopped before the access check, even when
                                    // the check then fails.
                                    handler.removeCallbacks(progressRunnable);
                                    String charge = mLoreResourseResult.getCharge();
                                    String buyStatus = mLoreResourseResult.getBuyStatus();
                                    // Access is checked again against this response, not against
                                    // the earlier detail response.
                                    if (charge.equals("0") || buyStatus.equals("1")) {
                                        String type = mLoreResourseResult.getType();
                                        if (type.equals("1")) {
                                            mLoreVideoPlayer.setPlayerType(LoreVideoPlayer.PlayerType.VIDEO);
                                        } else {
                                            mLoreVideoPlayer.setPlayerType(LoreVideoPlayer.PlayerType.TAPE);
                                        }

                                        // Kept so onPlayStarted can tell whether a play record
                                        // should be sent.
                                        mediaResource = mLoreResourseResult.getMediaResource();

                                        mLoreVideoPlayer.setVidAutoPlay(mLoreResourseResult.getMediaResource());
                                    }
                                }
                            }
                        });
        requests.add(mDisposable);
    }

    /**
     * Stops the carousel tick, cancels every pending request, unregisters from EventBus, releases
     * the player and asks for portrait orientation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressRunnable);
        // Each stored Disposable is cancelled, so no callback runs against views after the screen
        // is gone.
        for (Disposable mRequest : requests) {
            EasyHttp.cancelSubscription(mRequest);
        }
        // Pairs with the register call at the start of initView.
        EventBus.getDefault().unregister(this);
        mLoreVideoPlayer.setVisibility(View.INVISIBLE);
        mLoreVideoPlayer.release();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * In full-screen mode Back only returns the player to small mode; the screen closes on the
     * next Back.
     */
    @Override
    public void onBackPressed() {
        if (screenMode == AliyunScreenMode.Full) {
            mLoreVideoPlayer.setScreenMode(AliyunScreenMode.Small);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Login here means a non-empty "apptoken" in MMKV; when it is missing the login dialog opens
     * and false is returned.
     */
    private boolean checkLogin() {

        if (TextUtils.isEmpty(kv.decodeString("apptoken", ""))) {

            navigateTo(LoginDialogActivity.class);

            return false;

        } else {

            return true;

        }
    }

    /**
     * Handles a successful payment on the main thread: marks the item bought, sets the start
     * button and mute toggle as in the bought branch, and requests play auth so playback can
     * begin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(CEvent.PaySus event) {
        loreDetail.setBuyStatus("1");
        //已购买
        tvStart.setText("已购买");
        tvStart.setEnabled(false);
        ivSound.setVisibility(View.VISIBLE);
        tvStart.setBackgroundResource(R.drawable.selector_confirm_notclick);
        loadPlayAuth();
    }

    /**
     * Forwards activity results to UMShareAPI so the share dialog's callbacks can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
