/*
 * Shows a paged feed of videos from followed users, autoplays the lowest mostly visible video
 * inline, and puts a horizontal strip of recommended users inside the third row. Pull-to-refresh
 * and load-more call loadAttentionList, which replaces or appends adapter data and posts a delayed
 * autoplay check to scrollHandler. That handler, also posted on idle scroll, resume and becoming
 * visible, calls autoPlayLastVisible, which picks a row and hands its cover and frame to
 * startVideo. A single SearchVideoPlayer moves between row frames, and its prepare callback
 * reports a play record. The fields playContainer, playingCover, playingPosition and videoPlayer
 * are shared by the scroll, playback and release paths, which must keep them in step.
 */
package com.lormezo.college.fragment.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.RAActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.alivideoplay.SearchVideoPlayer;
import com.lormezo.college.alivideoplay.util.DensityUtil;
import com.lormezo.college.alivideoplay.interf.SearchVideoPlayerCallback;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.AttentionResult;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.view.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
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
 * 首页 关注 页面
 */

public class AttentionFragment extends BaseFragment {

    @BindView(R.id.rcv_attention)
    RecyclerView rcvAttention;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Main feed adapter. It starts with no data and is filled by loadAttentionList or cleared on
     * sign-out.
     */
    private BaseQuickAdapter<AttentionResult.VideoPageBean.ListBean, BaseViewHolder> videoAdapter;
    /**
     * Adapter for the recommended-user strip. The same instance is attached to the nested list of
     * whichever holder is bound at layout position 2.
     */
    private BaseQuickAdapter<AttentionResult.RecommendUserBean.ContentBean, BaseViewHolder> recommendAdapter;

    /**
     * Each request started here is added to this list so onDestroy can cancel it.
     */
    private List<Disposable> requests = new ArrayList<>();

    /**
     * Key-value store, read here only for the stored "userid" when a video is opened.
     */
    private MMKV mmkvStore;

    /**
     * The one inline player. startVideo creates it lazily and reuses it across rows; releasePlayer
     * sets it to null, so the next start builds a new instance.
     */
    private SearchVideoPlayer videoPlayer;

    /**
     * Row frame that currently holds videoPlayer. Null means the player is detached, and the
     * idle-scroll handler then schedules a fresh autoplay check.
     */
    private FrameLayout playContainer;
    /**
     * Shared with scrollHandler, which passes it to autoPlayLastVisible.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Zero-based page index sent to the server. It is reset to 0 on refresh and sign-out, raised
     * on load-more, and lowered again when a load-more fails.
     */
    private int pageNumber = 0;
    /**
     * A page shorter than this many items ends load-more in loadAttentionList.
     */
    private int pageSize = 10;

    /**
     * 防止多渠道跳入页面,多次加载
     */
    private boolean hasLoaded = false;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 播放器控件是否在播放中
     */
    private boolean isPlaying = false;
    /**
     * 视频播放下标
     */
    private int playingPosition = -1;
    /**
     * 视频vid
     */
    private String playingVid;
    /**
     * 视频预览记录
     */
    private String playingRecordGrade;
    /**
     * 播放中 的封面
     */
    private ImageView playingCover;
    /**
     * 检查可视范围内视频播放的消息
     */
    private final int scrollCheckMessage = 1100;

    /**
     * 可见的最小值 （Y坐标）
     */
    private int minVisibleY = 0;
    /**
     * 可见的最大值
     */
    private int maxVisibleY;

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    /**
     * Inflated without a parent, so the XML root's layout params are not resolved against a
     * container at this point.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_attention, null);
    }

    /**
     * Builds both adapters, the spacing decorations, and the refresh and scroll listeners. The
     * scroll listener reads the parent fragment's view while it is being constructed, so that view
     * must already exist when this runs.
     */
    @Override
    protected void initView(View view) {

        mmkvStore = MMKV.defaultMMKV();
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        //可见的最大值
        maxVisibleY = ScreenUtils.getScreenHeight(getContext()) - JfUtility.dip2px(getActivity(), 50);

        layoutManager = new LinearLayoutManager(activity);
        // Recommended-user adapter. It gets data only from the first-page response of
        // loadAttentionList.
        recommendAdapter = new BaseQuickAdapter<AttentionResult.RecommendUserBean.ContentBean, BaseViewHolder>(R.layout.item_home_attention_interested, null) {
            @Override
            protected void convert(BaseViewHolder helper, AttentionResult.RecommendUserBean.ContentBean item) {
                bindRecommend(helper, item);
            }

            protected void bindRecommend(BaseViewHolder helper, AttentionResult.RecommendUserBean.ContentBean item) {

                // Rows whose data object is null skip all binding.
                if (item.getData() != null) {
                    ImageView imgFace = helper.getView(R.id.iv_face);
                    Glide.with(activity)
                            .load(item.getData().getHeadImage())
                            .apply(new RequestOptions().circleCrop())
                            .into(imgFace);

                    // Before leaving the page, any playing cover is shown again; onPause then
                    // releases the player.
                    imgFace.setOnClickListener(v -> {
                        if (playingCover != null) {
                            playingCover.setVisibility(View.VISIBLE);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", item.getData().getUid());
                        navigateTo(OtherInfoActivity.class, bundle);
                    });

                    helper.setText(R.id.tv_nickname, item.getData().getNickName());
                    // Counts arrive as numeric strings and are parsed to long before formatNum
                    // renders them.
                    helper.setText(R.id.tv_works_num, "作品 " + JfUtility.formatNum(Long.parseLong(item.getData().getOpusNum())));
                    helper.setText(R.id.tv_fence_num, "粉丝 " + JfUtility.formatNum(Long.parseLong(item.getData().getFansNum())));

                    LinearLayout llAttention = helper.getView(R.id.ll_attention);
                    TextView tvAttention = helper.getView(R.id.tv_attention);
                    TextView tvAdd = helper.getView(R.id.tv_add);
                    // Attention is a string flag: "0" means not followed, and any other value is
                    // treated as followed.
                    if (item.getData().getAttention().equals("0")) {//未关注
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tvAttention.setText("关注");
                        tvAdd.setVisibility(View.VISIBLE);
                    } else {//已关注
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tvAttention.setText("已关注");
                        tvAdd.setVisibility(View.GONE);
                    }

                    llAttention.setOnClickListener(v -> {
                        //判断是否登录
                        if (JfUtility.isLogin()) {
                            // Rapid repeat taps are dropped before any state changes, so one tap
                            // toggles the state once.
                            if (ButtonUtils.isFastDoubleClick(llAttention)) {
                                return;
                            }
                            // The flag and the button are flipped locally before the request goes
                            // out, so the row shows the new state at once, and a later rebind
                            // reads the flipped flag.
                            if (item.getData().getAttention().equals("0")) {//未关注
                                item.getData().setAttention("1");

                                llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                                tvAttention.setText("已关注");
                                tvAdd.setVisibility(View.GONE);
                            } else {//已关注
                                item.getData().setAttention("0");
                                llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                                tvAttention.setText("关注");
                                tvAdd.setVisibility(View.VISIBLE);
                            }
                            //关注用户
                            attentUser(item.getData().getUid());
                        } else {
                            if (playingCover != null) {
                                playingCover.setVisibility(View.VISIBLE);
                            }
                            // A user who is not logged in is sent to the login screen instead, and
                            // no state changes.
                            navigateTo(LoginDialogActivity.class);
                        }
                    });
                }
            }
        };

        rcvAttention.setLayoutManager(layoutManager);
        //item 间距
        int horizontalSpacing = JfUtility.dip2px(activity, 2);
        int verticalSpacing = JfUtility.dip2px(activity, 13);
        SpaceItemDecoration gridItemSpace = new SpaceItemDecoration(horizontalSpacing, verticalSpacing, verticalSpacing);

        //item 间距
        int horizontalSpacing_ = JfUtility.dip2px(activity, 2);
        int verticalSpacing_ = JfUtility.dip2px(activity, 13);
        // One shared instance is used for the nested strip. bindVideo removes it before adding it,
        // which works only because it is the same object each time.
        SpaceItemDecoration gridItemSpace_ = new SpaceItemDecoration(horizontalSpacing_, verticalSpacing_, verticalSpacing_);

        int top = JfUtility.dip2px(activity, 0);
        int left = JfUtility.dip2px(activity, 56);
        int right = JfUtility.dip2px(activity, 50);
        // Decoration for the main vertical feed, added once just before the adapter is set.
        SpaceItemDecoration verticalItemSpace = new SpaceItemDecoration(top, left, right, 1);

        //头像加载配置
        RequestOptions ops = new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar);
        //视频封面加载配置
        RequestOptions coverOps = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.shape_vider_player_bg);

        // Feed adapter. Each row shows the uploader, the title, two cover views, stats, and in the
        // third row the recommended-user strip.
        videoAdapter = new BaseQuickAdapter<AttentionResult.VideoPageBean.ListBean, BaseViewHolder>(R.layout.item_home_attention, null) {
            @Override
            protected void convert(BaseViewHolder helper, AttentionResult.VideoPageBean.ListBean item) {
                bindVideo(helper, item);
            }

            protected void bindVideo(BaseViewHolder helper, AttentionResult.VideoPageBean.ListBean item) {
                // Null items skip all binding.
                if (item != null) {
                    ImageView imgFace = helper.getView(R.id.iv_face);
                    Glide.with(activity)
                            .load(item.getHeadImage())
                            .apply(ops)
                            .into(imgFace);

                    imgFace.setOnClickListener(v -> {
                        if (playingCover != null) {
                            playingCover.setVisibility(View.VISIBLE);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", item.getUid());
                        navigateTo(OtherInfoActivity.class, bundle);
                    });

                    helper.setText(R.id.tv_nickname, item.getUserName());
                    helper.setText(R.id.tv_fans, "粉丝：" + JfUtility.formatNum(Long.parseLong(item.getFansNum())));

                    helper.setText(R.id.tv_title, item.getTitle());

                    ImageView staticCover = helper.getView(R.id.iv_image);
                    ImageView coverBg = helper.getView(R.id.iv_cover);
                    staticCover.setVisibility(View.INVISIBLE);
                    coverBg.setVisibility(View.INVISIBLE);
                    // Tags the holder's cover with the item now bound. The async Glide callbacks
                    // below compare this tag so that a recycled holder ignores images requested
                    // for its previous item.
                    staticCover.setTag(R.id.iv_image, item);

                    // First load shows the foreground cover and sizes it to the image's shape.
                    Glide.with(mContext)
                            .load(item.getStaticCover())
                            .apply(coverOps)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // The holder has since been rebound to another item, so this
                                    // image would be the wrong cover for the row.
                                    if (staticCover.getTag(R.id.iv_image) != item) {
                                        return;
                                    }
                                    showCover(resource, transition);
                                }

                                public void showCover(Drawable resource, Transition<? super Drawable> transition) {
                                    //对比图片的高宽
                                    int staticWidth = resource.getIntrinsicWidth();
                                    int staticHeight = resource.getIntrinsicHeight();
                                    ViewGroup.LayoutParams imageParams = staticCover.getLayoutParams();
                                    // Portrait images (width < height, e.g. 720x1280) get a fixed
                                    // 246dp width. Square or landscape ones (e.g. 500x500 or
                                    // 1280x720) fill the row width. Height always wraps the
                                    // content.
                                    if (staticWidth < staticHeight) {
                                        imageParams.width = DensityUtil.dip2px(mContext, 246);
                                        imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    } else {
                                        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    }
                                    staticCover.setLayoutParams(imageParams);
                                    //显示图片
                                    staticCover.setImageDrawable(resource);
                                    staticCover.setVisibility(View.VISIBLE);
                                }
                            });

                    // Second load of the same image fills iv_cover. That view is the cover
                    // autoPlayLastVisible passes to startVideo, and it is hidden once playback is
                    // prepared.
                    Glide.with(activity)
                            .load(item.getStaticCover())
                            .apply(coverOps)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (staticCover.getTag(R.id.iv_image) != item) {
                                        return;
                                    }
                                    showCoverBackground(resource, transition);
                                }

                                public void showCoverBackground(Drawable resource, Transition<? super Drawable> transition) {
                                    coverBg.setImageDrawable(resource);
                                    coverBg.setVisibility(View.VISIBLE);
                                }
                            });

                    {
                        //预加载下一个封面
                        int position = helper.getLayoutPosition();
                        // Warms Glide's cache with the next row's cover; skipped on the last row.
                        if (position + 1 < getData().size()) {
                            Glide.with(activity)
                                    .load(getData().get(position + 1).getStaticCover())
                                    .apply(ops)
                                    .preload();
                        }
                    }

                    //视频开始播放
                    helper.setOnClickListener(R.id.fl_play_content, v -> {
                        // Tapping the video area opens the full-screen player rather than playing
                        // inline.
                        if (playingCover != null) {
                            playingCover.setVisibility(View.VISIBLE);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("vid", item.getVid());
                        // Marks the video as the viewer's own when its uploader id equals the
                        // stored "userid"; otherwise the extra is left out.
                        if (item.getUid().equals(mmkvStore.decodeString("userid"))) {
                            bundle.putString("oneself", "1");
                        }
                        navigateTo(SvideoPlayActivity.class, bundle);
                    });

                    // Builds one line of praise, comment and play counts, each parsed from a
                    // string and passed through formatNum.
                    helper.setText(R.id.tv_rmk, "点赞"
                            + JfUtility.formatNum(Long.parseLong(item.getPraiseNum()))
                            + " · 评论"
                            + JfUtility.formatNum(Long.parseLong(item.getCommentNum()))
                            + " · 播放"
                            + JfUtility.formatNum(Long.parseLong(item.getWatchNum()))
                    );

                    // The recommended-user strip appears only in the row at layout position 2 (the
                    // third row). Every other row hides the group, which matters because a holder
                    // that once showed it can be recycled into another position.
                    int position = helper.getLayoutPosition();
                    Group flInterested = helper.getView(R.id.group_interested);
                    if (position == 2) {
                        flInterested.setVisibility(View.VISIBLE);

                        RecyclerView rcvInterested = helper.getView(R.id.rcv_interested);
                        rcvInterested.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        // Removing before adding keeps a rebound holder from stacking the same
                        // decoration twice, which would double its spacing.
                        rcvInterested.removeItemDecoration(gridItemSpace_);
                        rcvInterested.addItemDecoration(gridItemSpace_);
                        rcvInterested.setAdapter(recommendAdapter);
                        // Turns off nested scrolling for the horizontal strip.
                        rcvInterested.setNestedScrollingEnabled(false);

                        TextView ivMore = helper.getView(R.id.iv_more);
                        ivMore.setOnClickListener(v -> {
                            if (playingCover != null) {
                                playingCover.setVisibility(View.VISIBLE);
                            }
                            navigateTo(RAActivity.class);
                        });

                    } else {
                        flInterested.setVisibility(View.GONE);
                    }

                }
            }
        };

        // Shown by the adapter in place of rows when the data list is empty, such as after
        // sign-out.
        View headerView = getLayoutInflater().inflate(R.layout.layout_empty_attention, null);
        videoAdapter.setEmptyView(headerView);
        rcvAttention.addItemDecoration(verticalItemSpace);
        rcvAttention.setAdapter(videoAdapter);

        //刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Refresh resets to page 0 and frees the player before loading, so no player stays
            // attached to a row whose data is about to be replaced.
            pageNumber = 0;//初始化
            releasePlayer();//关闭播放器
            loadAttentionList();
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request. onError steps it back so the next pull
            // retries the same page: with pages 0 and 1 loaded, a failed load of 2 leaves
            // pageNumber at 1, and the next pull asks for 2 again.
            pageNumber++;
            loadAttentionList();
        });

        rcvAttention.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Last scroll state seen. onScrolled reads it to act only while the user drags or the
            // list settles.
            private int lastScrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断界面是否在播放
                    if (playContainer != null) {
                        int[] viewBounds = getViewBounds(playContainer);
                        int visibleHeight = playContainer.getHeight();
                        // Schedules a check only when the current container is outside the band
                        // from minVisibleY to maxVisibleY, or its screen Y is exactly 0; a
                        // container still in view keeps playing. With maxVisibleY at 1850, a Y of
                        // 1900 is below the band. A Y of -700 with height 600 gives -100 < 0, so
                        // it is above the band.
                        if (viewBounds[1] > maxVisibleY || visibleHeight + viewBounds[1] < minVisibleY || (viewBounds[1] == 0)) {
                            //如果播放器容器view在界面外则播放可视范围内的视频
                            scrollHandler.removeMessages(scrollCheckMessage);
                            // Removing the pending message before posting debounces: several idle
                            // states within 500 ms lead to one check.
                            scrollHandler.sendEmptyMessageDelayed(scrollCheckMessage, 500);
                        }
                    } else {
                        //播放可视范围内的视频
                        scrollHandler.removeMessages(scrollCheckMessage);
                        scrollHandler.sendEmptyMessageDelayed(scrollCheckMessage, 500);
                    }
                }

                // Saved after the idle handling, so the next onScrolled call sees the latest
                // state.
                lastScrollState = newState;
            }

            // Resolved once, when initView constructs this listener, so the parent fragment and
            // its view must already exist at that point.
            ConstraintLayout topBar = ((ConstraintLayout) getParentFragment().getView().findViewById(R.id.cl_top));
            // Scrolling farther than this in one direction toggles the top bar.
            int topThreshold = JfUtility.dip2px(activity, 20);
            boolean isTopVisible = true;
            int scrollDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 积累滚动距离
                scrollDistance += dy;

                // 向下滑动超过阈值
                if (scrollDistance > topThreshold) {
                    // With a threshold of 60px, dy values of 25, 25 and 15 add up to 65. That
                    // hides the bar once and resets the sum. Later downward scrolls only reset the
                    // sum, and the bar shows again only after an upward total below -60.
                    if (isTopVisible) {
                        AnimationUtil.translationTop(topBar);
                        isTopVisible = false;
                    }
                    scrollDistance = 0; // 重置距离
                }
                // 向上滑动超过阈值
                else if (scrollDistance < -topThreshold) {
                    if (!isTopVisible) {
                        AnimationUtil.translationBottom(topBar);
                        isTopVisible = true;
                    }
                    scrollDistance = 0; // 重置距离
                }

                //判断播放视频是否在可视范围内
                if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING || lastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (playContainer != null) {
                        int[] viewBounds = getViewBounds(playContainer);
                        int visibleHeight = playContainer.getHeight();
                        // Same band test as the idle handler, without the Y == 0 case. A player
                        // scrolled out of view is stopped and detached, and playContainer is
                        // cleared, so the next idle state schedules autoplay.
                        if ((viewBounds[1] > maxVisibleY || visibleHeight + viewBounds[1] < minVisibleY)) {
                            if (videoPlayer != null) {
                                videoPlayer.stop();
                                videoPlayer.setVisibility(View.GONE);
                                playContainer.removeView(videoPlayer);
                                // playingPosition keeps its value. If the same row comes back,
                                // startVideo takes the full start path because playContainer is
                                // null.
                                playContainer = null;
                                isPlaying = false;
                                Log.d("AttentionFragment", "  播放器stop：" + viewBounds[1]);
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * 播放可视范围内的视频
     */
    public void autoPlayLastVisible(RecyclerView.LayoutManager layoutManager) {
        // Only LinearLayoutManager is handled; any other manager does nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
            int firstItem = linearManager.findFirstVisibleItemPosition();
            int lastItem = linearManager.findLastVisibleItemPosition();
            // With no visible rows, lastItem is RecyclerView.NO_POSITION, no view is found, and
            // nothing plays.
            View lastItemView = layoutManager.findViewByPosition(lastItem);
            if (lastItemView != null) { // 最后一个视图可见
                ImageView imgStaticCover = lastItemView.findViewById(R.id.iv_image);
                // A row without iv_image, such as the empty view, starts nothing.
                if (imgStaticCover != null) { // 封面存在
                    // 获取在屏幕内的位置
                    int[] bounds = getViewBounds(imgStaticCover);
                    int height = imgStaticCover.getHeight(); // 封面高度
                    int y = bounds[1]; // Y坐标
                    // 最后一个封面的2/3高度处在可见范围内时播放最后一个，否则播放上一个
                    if ((((height / 3) * 2) + y) < maxVisibleY) { // 播放最后一个
                        FrameLayout flPlayContainer = lastItemView.findViewById(R.id.fl_play);
                        ImageView imgCover = lastItemView.findViewById(R.id.iv_cover);
                        if (flPlayContainer != null) {
                            startVideo(imgCover, flPlayContainer, lastItem);
                        }
                    } else { // 播放上一个
                        // Falls back one position. If the last row is position 0, this becomes -1,
                        // finds no view, and nothing plays.
                        lastItem -= 1;
                        lastItemView = layoutManager.findViewByPosition(lastItem);
                        if (lastItemView != null) {
                            FrameLayout flPlayContainer = lastItemView.findViewById(R.id.fl_play);
                            ImageView imgCover = lastItemView.findViewById(R.id.iv_cover);
                            if (flPlayContainer != null) {
                                startVideo(imgCover, flPlayContainer, lastItem);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 播放视频
     */
    public void startVideo(ImageView cover, FrameLayout container, int position) {
        // The same row with the player still attached only resumes. Any other case stops the old
        // playback, shows the old cover again, detaches the player, and then sets up the new row.
        if (playingPosition == position && playContainer != null) {
            if (videoPlayer != null) {
                //继续播放
                videoPlayer.resume();
            }
        } else {
            //记录
            playingPosition = position;

            //停止播放器
            if (videoPlayer != null) {
                // Stopped but kept, so the same instance is reused for the next row.
                videoPlayer.stop();
                videoPlayer.setVisibility(View.INVISIBLE);
            }
            //显示遮盖
            if (playingCover != null) {
                playingCover.setVisibility(View.VISIBLE);
            }

            //记录
            playingCover = cover;
            //初始化播放器控件
            if (playContainer != null) {
                // Detached from the old frame before container.addView below, since the player can
                // have only one parent.
                playContainer.removeView(videoPlayer);
                playContainer = null;
            }
            //设置Items播放内容
            AttentionResult.VideoPageBean.ListBean item = videoAdapter.getData().get(position);
            // Items without a media id record the position and cover but attach no player, so
            // playContainer stays null.
            if (item != null && !TextUtils.isEmpty(item.getMediaId())) {
                // The callback is registered only when the player is created, and it reads the
                // playing fields as they are at prepare time.
                if (videoPlayer == null) {
                    videoPlayer = new SearchVideoPlayer(getContext());
                    videoPlayer.setVisibility(View.INVISIBLE);
                    videoPlayer.setOnSearchVideoPlayerCallback(new SearchVideoPlayerCallback() {
                        @Override
                        public void onPrepared(SearchVideoPlayer player) {
                            // Playback is ready: the row's cover is hidden, the player is shown,
                            // and a play record is reported.
                            isPlaying = true;
                            playingCover.setVisibility(View.INVISIBLE);
                            videoPlayer.setVisibility(View.VISIBLE);
                            // playingVid and playingRecordGrade are set before setVidAutoPlay, so
                            // this report names the item being prepared.
                            reportPlayRecord(playingVid, playingRecordGrade);
                        }

                        // Playback errors are ignored, and the cover stays visible because only
                        // onPrepared hides it.
                        @Override
                        public void onError(int infoCode, int extra, String msg) {

                        }
                    });
                }
                playingVid = item.getVid();
                playingRecordGrade = item.getRecordGrade();
                String vid = item.getMediaId();
                //设置视频VID
                videoPlayer.setVidAutoPlay(vid);
                //添加播放view
                container.addView(videoPlayer);
                // The scroll listeners test this container for visibility, and startVideo uses it
                // to decide whether to resume.
                playContainer = container;
            }
        }
    }

    /**
     * 获取view在屏幕中的绝对坐标
     *
     * @param view
     * @return int[4]：view在屏幕的左上角坐标，与view本身的宽高，{x,y,width,height}
     */
    public int[] getViewBounds(View view) {
        // Of these bounds, callers here read only index 1, the screen Y.
        int[] bounds = new int[4];
        int[] location = new int[2];
        // Absolute screen position, so a view scrolled above the top of the screen has a negative
        // Y.
        view.getLocationOnScreen(location);
        bounds[0] = location[0];//view的X坐标
        bounds[1] = location[1];//view的Y坐标
        // Measuring with UNSPECIFIED gives the view's preferred size, which can differ from its
        // laid-out size. Callers use getHeight() for the on-screen height instead.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bounds[2] = view.getMeasuredWidth();//控件本身的宽
        bounds[3] = view.getMeasuredHeight();//控件本身的高
        return bounds;
    }

    @SuppressLint("HandlerLeak")
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the autoplay message is handled, and only while the page is user-visible, so
            // checks posted while hidden do nothing.
            if (msg.what == scrollCheckMessage) {
                //界面显示时允许播放
                if (getUserVisibleHint()) {
                    autoPlayLastVisible(layoutManager);
                }
            }
        }
    };

    /**
     * 获取视频信息
     */
    private void loadAttentionList() {

        // The body is one form field, data, holding JSON shaped like
        // {"comm":{...},"page":{"pageNumber":0,"pageSize":10}}.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));

        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("pageNumber", pageNumber);
        pageParams.put("pageSize", pageSize);
        params.put("page", pageParams);

        Disposable request = EasyHttp.post("recommenda/attentDynamic")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<AttentionResult>() {
                    @Override
                    public void onSuccess(AttentionResult result) {

                        // Called on every success, including load-more, which clears any refresh
                        // indicator.
                        refreshLayout.finishRefresh();

                        if (result.getVideoPage() != null) {

                            List<AttentionResult.VideoPageBean.ListBean> arrayList = result.getVideoPage().getList();

                            // Page 0 replaces both lists. Later pages only append videos, so the
                            // recommended strip keeps its first-page content.
                            if (pageNumber == 0) {
                                videoAdapter.setNewData(arrayList);
                                if (result.getRecommendUser() != null) {
                                    List<AttentionResult.RecommendUserBean.ContentBean> recommendBeans = result.getRecommendUser().getContent();
                                    recommendAdapter.setNewData(recommendBeans);
                                }
                            } else {
                                videoAdapter.addData(arrayList);
                            }

                            // Ends load-more on a short page or once the loaded count reaches the
                            // server total. With a total of 30, pages of 10 leave 20 loaded after
                            // page 1, so loading stays open; page 2 brings it to 30 and shows
                            // no-more-data.
                            if (arrayList.size() != pageSize || videoAdapter.getData().size() == result.getVideoPage().getTotal()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            // A response without a video page ends load-more.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // After a first page, an autoplay check is scheduled 1000 ms later,
                        // replacing any pending one.
                        if (pageNumber == 0) {
                            scrollHandler.removeMessages(scrollCheckMessage);
                            scrollHandler.sendEmptyMessageDelayed(scrollCheckMessage, 1000);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // A failed load-more lowers pageNumber again; a failed page 0 stays at 0.
                        if (pageNumber > 0) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
        requests.add(request);
    }

    /**
     * 视频播放记录，播放时立即上报给服务器，非阻塞无关操作
     *
     * @param vid         视频ID
     * @param recordGrade 可为空
     */
    private void reportPlayRecord(String vid, String recordGrade) {

        // Sent from onPrepared each time a video starts.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("vid", vid);
        // recordGrade is left out of the body when it is null or empty.
        if (!TextUtils.isEmpty(recordGrade)) {
            params.put("recordGrade", recordGrade);
        }
        Disposable request = EasyHttp.post("recommendca/videoPlayRecord")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    // Both results are ignored; playback does not depend on this call.
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
        requests.add(request);
    }

    /**
     * 关注用户
     */
    private void attentUser(String uid) {
        // The same request is sent to follow and to unfollow; only the target uid goes out, with
        // no wanted state.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("attentId", uid);

        Disposable request = EasyHttp.post("usera/attention")
                .baseUrl("https://api.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures only show a toast; the local follow flag keeps the value set on
                        // tap.
                        showToast(e.getMessage());
                    }
                });

        requests.add(request);

    }

    /**
     * EventBus 上传进度
     *
     * @param uploadProgress 进度事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.onUploadProgress uploadProgress) {

    }

    /**
     * EventBus 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.signOut signOut) {
        // Clearing the data shows the empty view. hasLoaded is set to false so that the next time
        // the page becomes visible it refreshes again.
        if (videoAdapter != null) {
            videoAdapter.setNewData(null);
        }
        pageNumber = 0;//初始化
        hasLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page is visible, it refreshes. Later visibility only schedules an
        // autoplay check, and hiding the page frees the player.
        if (isVisibleToUser) {
            if (!hasLoaded) {
                // refreshLayout is null if the visibility hint arrives before the view is built.
                if (refreshLayout != null) {
                    // Triggers the refresh listener, which resets to page 0, releases the player
                    // and loads.
                    refreshLayout.autoRefresh();
                }
                hasLoaded = true;
            } else {
                scrollHandler.removeMessages(scrollCheckMessage);
                // Re-entry after the first load: autoplay is checked again after 1000 ms.
                scrollHandler.sendEmptyMessageDelayed(scrollCheckMessage, 1000);
            }
            //改变首页底部背景色
            EventBus.getDefault().post(new CEvent.changeFooterBg(false));
        } else {
            releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen frees the player, not just pauses it, so playback starts from scratch
        // on return.
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules a check on return. The handler ignores it unless the page is also
        // user-visible.
        scrollHandler.removeMessages(scrollCheckMessage);
        scrollHandler.sendEmptyMessageDelayed(scrollCheckMessage, 1000);
    }

    /**
     * 释放播放器占用的资源
     */
    public void releasePlayer() {
        // The cover is shown again before the player goes away, so the row is never left blank.
        if (playingCover != null) {
            playingCover.setVisibility(View.VISIBLE);
            playingCover = null;
        }
        // A pending autoplay check is dropped, so it cannot start a player right after this
        // release.
        scrollHandler.removeMessages(scrollCheckMessage);
        if (videoPlayer != null) {
            // release, unlike the stop in startVideo, frees the player; the reference is then
            // cleared below.
            videoPlayer.release();
            if (playContainer != null) {
                playContainer.removeView(videoPlayer);
            }
        }
        // -1 matches no row, so the next startVideo always takes the full start path.
        playingPosition = -1;
        videoPlayer = null;
        playContainer = null;
        isPlaying = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches initData, and it stops sign-out events from reaching
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        //移除在线请求
        for (Disposable request : requests) {
            // Cancels each tracked request, so no callback touches views after the fragment is
            // destroyed.
            EasyHttp.cancelSubscription(request);
        }
    }


}
