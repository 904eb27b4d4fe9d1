/*
 * Shows a full-screen, page-by-page feed of recommended short videos, loaded from the server one
 * page at a time and bound into rows with author info and like, comment, share and follow
 * controls. A single player view is shared by all rows. When the layout manager reports a selected
 * page, playVideoAt detaches the player from the previous row's frame, resets it and attaches it
 * to the new row. The release callback does the same teardown. The playing index, the current
 * video id and the page counter are fields that the adapter, the page listener, the event-bus
 * handlers, the network callbacks and the player callbacks all read and write. Playback on mobile
 * data depends on a stored flag that a confirmation dialog sets, and each request's disposable is
 * kept so it can be cancelled on destroy.
 */
package com.lormezo.college.fragment.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.google.gson.Gson;
import com.lormezo.college.GuideActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.LoreActivity;
import com.lormezo.college.activity.home.NotLoreActivity;
import com.lormezo.college.alivideoplay.AliyunVodPlayerView;
import com.lormezo.college.alivideoplay.BackgroundRunner;
import com.lormezo.college.alivideoplay.AssetCopier;
import com.lormezo.college.alivideoplay.ShortVideoCallback;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.RecommendResult;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.LogUtils;
import com.lormezo.college.utils.NetWatchdog;
import com.lormezo.college.view.layoutmanager.HomeLayoutManager;
import com.lormezo.college.view.layoutmanager.HomePageListener;
import com.lormezo.college.view.MobileDataDialog;
import com.luck.picture.lib.permissions.RxPermissions;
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

public class RecommendFragment extends BaseFragment implements ShortVideoCallback, NetWatchdog.NetChangeListener {


    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cl_partent)
    ConstraintLayout clPartent;
    /**
     * Shows playback progress from 0 to 100, fed by onPlayProgress. It is reset to 0 whenever the
     * player leaves a row, and setLoadingVisible swaps it with the pulsing loading text.
     */
    @BindView(R.id.sb_progress)
    ProgressBar sbProgress;
    @BindView(R.id.loading)
    TextView mLoading;
    /**
     * Default MMKV instance used here for the keys "OTHER_USERID" (the uid of the author on
     * screen), "is4GPLAY", "userid" and "apptoken".
     */
    private MMKV store;
    /**
     * The fl_play frame of the row that currently hosts the player. It stays null until the first
     * row is played, and it is only ever replaced, never cleared.
     */
    private FrameLayout playContainer;
    /**
     * The one player view that moves between rows. playVideoAt creates a new one only when this is
     * null or the player is in the Error state.
     */
    private AliyunVodPlayerView player;
    private HomeLayoutManager layoutManager;
    /**
     * Adapter index of the page the player was last pointed at. The event handlers, recordPlay and
     * onDoubleTapLike all use it to find the current item and its row view.
     */
    private int playingPosition = 0;
    private RxPermissions permissions;
    /**
     * The vid of the item passed to playVideoAt. It is sent to recordPlay when the player reports
     * that playback has started.
     */
    private String currentVid;
    private BaseQuickAdapter<RecommendResult.ListBean, BaseViewHolder> adapter;
    private NetWatchdog netWatchdog;
    /**
     * Whether videos may start by themselves on mobile data. It is loaded from "is4GPLAY" in
     * initData and rewritten by the dialog's two choices.
     */
    private boolean playOn4G = false;
    /**
     * Every request adds its disposable here and nothing is removed, so onDestroy cancels all of
     * them, including ones that have already finished.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * One-based page index. It is reset to 1 by a refresh, raised by load-more and rolled back
     * when a later page fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Makes onPageInit start the first video only once per refresh. The refresh listener clears it
     * so a newly loaded first page plays again.
     */
    private boolean autoPlayed = false;
    /**
     * Pulses the loading text. It is started in initData, and setLoadingVisible cancels or
     * restarts it.
     */
    private ObjectAnimator loadingAnimator;

    @Override
    public void initData() {
        // Clears the shown-author id so no stale uid is kept before the first page is shown.
        // onPageInit, onPageReleased and setUserVisibleHint write it later.
        store = MMKV.defaultMMKV();
        store.encode("OTHER_USERID", "");
        // Needed for the @Subscribe handlers below. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        permissions = new RxPermissions(activity);
        netWatchdog = new NetWatchdog(getContext());
        // This fragment receives the onWifiTo4G, on4GToWifi and onNetDisconnected callbacks.
        // stopWatch is called in onDestroy.
        netWatchdog.setNetChangeListener(this);
        netWatchdog.startWatch();
        playOn4G = store.decodeBool("is4GPLAY", false);
        // If every permission is granted, recorder files are copied on a new thread and the player
        // assets through initPlayerAssets. If any is refused, only a toast appears, and the feed
        // still loads because that happens in initView.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CHANGE_NETWORK_STATE).subscribe(granted -> {
            if (granted) {
                new Thread(() -> com.aliyun.demo.recorder.util.Common.copyAll(activity)).start();
                initPlayerAssets();
            } else {
                showToast("权限获取失败，部分功能无法正常使用");
            }
        });
        // Reads a separate MMKV instance. When "HOME_FIRST" is empty or absent, the guide screen
        // opens with act set to "home". Nothing here writes that key.
        String HOME_FIRST = MMKV.mmkvWithID("FIRST_SHOW").decodeString("HOME_FIRST");
        if (TextUtils.isEmpty(HOME_FIRST)) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "home");
            navigateTo(GuideActivity.class, bundle);
        }
        // Grows the loading text horizontally from 0 to 0.8 over 600 ms and repeats without end
        // until setLoadingVisible(true) cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(mLoading, "scaleX", 0f, 0.8f);
        loadingAnimator.setDuration(600);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.start();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_recommend, null);
    }

    @Override
    protected void initView(View view) {
        // The page callbacks registered at the end of this method on this layout manager are what
        // start and stop playback.
        layoutManager = new HomeLayoutManager(getActivity(), 1, false);
        recycler.setLayoutManager(layoutManager);
        // Shared by the cover load of every row and by the preload of the next cover, so both use
        // the same options and the preloaded resource can be reused from the disk cache.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
        // convert runs on every bind, including rebinds of recycled views. It creates fresh
        // listeners and animators that capture the item being bound, so clicks always act on that
        // row's item.
        adapter = new BaseQuickAdapter<RecommendResult.ListBean, BaseViewHolder>(R.layout.item_home_recommend, null) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendResult.ListBean item) {
                ImageView faceView = helper.getView(R.id.iv_face);
                Glide.with(activity).load(item.getHeadImage()).apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(faceView);
                ImageView faceViewBg = helper.getView(R.id.iv_face_bg);
                ImageView whiteBg = helper.getView(R.id.iv_white_bg);
                LinearLayout layoutAttention = helper.getView(R.id.ll_attention);
                ConstraintLayout clInfo = helper.getView(R.id.cl_info);
                RelativeLayout rlFace = helper.getView(R.id.rl_face);
                TextView tvAdd = helper.getView(R.id.tv_add);
                TextView tvAttention = helper.getView(R.id.tv_attention);
                // A mild pulse of the avatar block, scaling both axes between 0.95 and 1 over 500
                // ms through AnimationUtil. It starts on each bind.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(AnimationUtil.scaleOrRestore(rlFace, "scaleX", 0.95f, 1f, 500, 0))
                        .with(AnimationUtil.scaleOrRestore(rlFace, "scaleY", 0.95f, 1f, 500, 0));
                animatorSet.start();
                // Acts only for items whose videoType is "1". Each tap toggles between the pulsing
                // avatar and an info panel. When the panel opens, the follow button appears only
                // if attent is "0"; otherwise it stays hidden and the followed styling is applied.
                rlFace.setOnClickListener(v -> {
                    if (item.getVideoType().equals("1")) {
                        if (faceViewBg.getVisibility() == View.VISIBLE) {
                            faceViewBg.setVisibility(View.GONE);
                            whiteBg.setVisibility(View.VISIBLE);
                            if (item.getAttent().equals("0")) {
                                layoutAttention.setVisibility(View.VISIBLE);
                                layoutAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                                tvAdd.setVisibility(View.VISIBLE);
                                tvAttention.setText("关注");
                            } else {
                                layoutAttention.setVisibility(View.GONE);
                                layoutAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_already_bg));
                                tvAdd.setVisibility(View.GONE);
                                tvAttention.setText("已关注");
                            }
                            clInfo.setVisibility(View.VISIBLE);
                            // AnimatorSet.pause exists only from API 19. Older devices end the set
                            // instead, and the else branch below calls start to bring the pulse
                            // back in both cases.
                            if (Build.VERSION.SDK_INT >= 19) {
                                animatorSet.pause();
                            } else {
                                animatorSet.end();
                            }
                        } else {
                            faceViewBg.setVisibility(View.VISIBLE);
                            whiteBg.setVisibility(View.GONE);
                            layoutAttention.setVisibility(View.GONE);
                            clInfo.setVisibility(View.GONE);
                            animatorSet.start();
                        }
                    }
                });
                // When logged in, quick double taps are ignored. The button hides and the item is
                // marked attent "1" before the request is sent, so a later rebind shows the
                // followed state. A failed request only shows a toast. When not logged in, the
                // login dialog opens.
                layoutAttention.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        if (ButtonUtils.isFastDoubleClick(layoutAttention)) {
                            return;
                        }
                        layoutAttention.setVisibility(View.GONE);
                        item.setAttent("1");
                        attentUser(item.getUid());
                    } else {
                        navigateTo(LoginDialogActivity.class);
                    }

                });

                TextView tvNickName = helper.getView(R.id.tv_nickname);
                tvNickName.setText(item.getUserName());
                RadioButton rbLore = helper.getView(R.id.rb_lore);
                // An empty or null knowledge count is treated as 0. A count of 0 hides the button
                // with INVISIBLE, so it still keeps its space in the layout.
                long loreNum = Long.parseLong(TextUtils.isEmpty(item.getKnoledgeNum()) ? "0" : item.getKnoledgeNum());
                rbLore.setText(JfUtility.formatNum(loreNum));
                if (loreNum > 0) {
                    rbLore.setVisibility(View.VISIBLE);
                } else {
                    rbLore.setVisibility(View.INVISIBLE);
                }
                TextView tvLike = helper.getView(R.id.tv_like_num);
                tvLike.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                RadioButton rbComment = helper.getView(R.id.rb_comment);
                rbComment.setText(JfUtility.formatNum(Long.parseLong(item.getCommentNum())));
                TextView tvShare = helper.getView(R.id.tv_shareNum);
                tvShare.setText(JfUtility.formatNum(Long.parseLong(item.getShareNum())));
                LinearLayout llTeacherGrade = helper.getView(R.id.ll_lv);
                LinearLayout llTeacherGradeTwo = helper.getView(R.id.ll_lv_two);
                TextView tvTeacherGrade = helper.getView(R.id.tv_lv);
                // A userType of "2" shows the grade badge. The teacherGrade values "1", "2" and
                // "3" each pick a pair of backgrounds and a label. Any other value leaves the
                // badge visible with whatever background and text it already had.
                if (item.getUserType().equals("2")) {
                    llTeacherGrade.setVisibility(View.VISIBLE);
                    switch (item.getTeacherGrade()) {
                        case "1":
                            llTeacherGrade.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                            llTeacherGradeTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                            tvTeacherGrade.setText("铜牌知识代言人");
                            break;
                        case "2":
                            llTeacherGrade.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                            llTeacherGradeTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                            tvTeacherGrade.setText("银牌知识代言人");
                            break;
                        case "3":
                            llTeacherGrade.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                            llTeacherGradeTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                            tvTeacherGrade.setText("金牌知识代言人");
                            break;
                        default:
                            break;
                    }
                } else {
                    llTeacherGrade.setVisibility(View.GONE);
                }
                LinearLayout llAddress = helper.getView(R.id.ll_address);
                TextView tvAddress = helper.getView(R.id.tv_address);
                // The address row is hidden for a null or empty location and shown with the text
                // otherwise.
                if (TextUtils.isEmpty(item.getLocation())) {
                    llAddress.setVisibility(View.GONE);
                } else {
                    tvAddress.setText(item.getLocation());
                    llAddress.setVisibility(View.VISIBLE);
                }
                TextView tvTitle = helper.getView(R.id.tv_content);
                tvTitle.setText(item.getTitle());
                ImageView ivCover = helper.getView(R.id.iv_cover);
                // The cover stays hidden until the new image arrives, so a recycled row does not
                // show the previous item's cover.
                ivCover.setVisibility(View.INVISIBLE);
                Glide.with(activity).load(item.getStaticCover()).apply(options).into(new DrawableImageViewTarget(ivCover) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Landscape covers fit inside the view with bars, and portrait or square
                        // covers crop to fill it. For example, 1280x720 uses FIT_CENTER and
                        // 720x1280 uses CENTER_CROP.
                        if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        }
                        ivCover.setImageDrawable(resource);
                        ivCover.setVisibility(View.VISIBLE);
                    }
                });
                // Warms the cache with the next item's cover so that paging down shows it quickly.
                // At the last item there is no next one, so nothing is preloaded.
                if (helper.getLayoutPosition() + 1 < getData().size()) {
                    Glide.with(activity).load(getData().get(helper.getLayoutPosition() + 1).getStaticCover()).apply(options).preload();
                }
                ImageView ivLike = helper.getView(R.id.iv_like);
                // A praise value of "1" means the user already liked the item, and it picks the
                // filled icon. Any other value shows the outline icon.
                if (item.getPraise().equals("1")) {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                } else {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like));
                }

                // Double taps are ignored. The comment count, vid and author uid are posted for a
                // comment panel that subscribes elsewhere, and only when checkLogin passes.
                rbComment.setOnClickListener(v -> {
                    if (ButtonUtils.isFastDoubleClick(rbComment)) {
                        return;
                    }
                    if (checkLogin()) {
                        EventBus.getDefault().post(new CEvent.showComment(item.getCommentNum(), item.getVid(), item.getUid()));
                    }
                });

                ImageView rbShare = helper.getView(R.id.rb_share);
                rbShare.setOnClickListener(v -> {
                    if (ButtonUtils.isFastDoubleClick(rbShare)) {
                        return;
                    }
                    // Posts the share request with the title, a fixed description, the cover, a
                    // share link and the vid. No login check is made here.
                    EventBus.getDefault().post(new CEvent.showShare(item.getTitle(), "高度精简干货短视频，点击浏览", item.getStaticCover(), "https://www.app-host.example/share/#/applyjoin", item.getVid()));
                });
                // The tag check inside playShakeAnimation keeps a rebound share view from getting
                // a second endless animator.
                playShakeAnimation(rbShare, 0.9f, 1.1f, 15, 1500);
                // This finds the same rb_lore view as rbLore above. A userType of "2" opens
                // LoreActivity with the author's uid as teacherId, and any other value opens
                // NotLoreActivity.
                RadioButton rbLone = helper.getView(R.id.rb_lore);
                rbLone.setOnClickListener(v -> {
                    if (ButtonUtils.isFastDoubleClick(rbLone)) {
                        return;
                    }
                    if (item.getUserType().equals("2")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("teacherId", item.getUid());
                        navigateTo(LoreActivity.class, bundle);
                    } else {
                        navigateTo(NotLoreActivity.class);
                    }
                });
                LinearLayout layLike = helper.getView(R.id.ll_like);
                // Toggles the like locally before the request. For example, with praise "0" and
                // praiseNum "10", the icon fills, praise becomes "1" and both the label and
                // praiseNum become 11. Unliking reverses this. Both directions call the same
                // praiseVideo request.
                layLike.setOnClickListener(v -> {
                    if (ButtonUtils.isFastDoubleClick(layLike)) {
                        return;
                    }
                    if (checkLogin()) {
                        if (item.getPraise().equals("1")) {
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like));
                            item.setPraise("0");
                            tvLike.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) - 1));
                            item.setPraiseNum(Long.parseLong(item.getPraiseNum()) - 1 + "");
                        } else {
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                            item.setPraise("1");
                            tvLike.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) + 1));
                            item.setPraiseNum(Long.parseLong(item.getPraiseNum()) + 1 + "");
                        }
                        praiseVideo(item.getVid(), item.getUid());
                    }
                });
            }
        };

        recycler.setAdapter(adapter);
        // Refresh is the only way the first page loads. The refresh layout's own load-more is
        // turned off because paging comes from the adapter's load-more below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting autoPlayed lets onPageInit start the first video of the reloaded list, and
            // page 1 makes handleResult replace the data instead of appending.
            autoPlayed = false;
            pageNumber = 1;
            loadRecommendPage();
        });
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        // Asks for the next page when four items remain below the last visible one.
        adapter.setPreLoadNumber(4);
        adapter.setOnLoadMoreListener(() -> {
            // The page number is raised before the request and lowered again if the request
            // fails. A retry after loadMoreFail therefore asks for the same page.
            pageNumber++;
            loadRecommendPage();
        }, recycler);
        layoutManager.setPageListener(new HomePageListener() {
            @Override
            public void onPageInit() {
                // Runs the first-time start only once data exists. It plays index 0, stores its
                // author uid and posts a RefreshPages event carrying that item.
                if (adapter.getData().size() > 0 && !autoPlayed) {
                    autoPlayed = true;
                    playVideoAt(0);
                    store.encode("OTHER_USERID", adapter.getData().get(0).getUid());
                    CEvent.RefreshPages event = new CEvent.RefreshPages(-1);
                    event.setBean(adapter.getData().get(0));
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onPageScrolled(boolean isNext, int position) {

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playVideoAt(position);
            }

            @Override
            public void onPageReleased(int isNext, int position) {
                // Only when isNext is 0 is the item at position announced as the current author,
                // through MMKV and a RefreshPages event.
                if (isNext == 0) {
                    RecommendResult.ListBean bean = adapter.getData().get(position);
                    store.encode("OTHER_USERID", bean.getUid());
                    CEvent.RefreshPages event = new CEvent.RefreshPages(-1);
                    event.setBean(bean);
                    EventBus.getDefault().post(event);
                }
                // Detaching and resetting here stops the old row's video as soon as it is
                // released. playVideoAt then attaches the player to the next row.
                if (playContainer != null) {
                    if (player != null) {
                        player.reset(false);
                    }
                    playContainer.removeView(player);
                    if (sbProgress != null) {
                        sbProgress.setProgress(0);
                    }
                }
            }
        });
    }


    /**
     * Scale goes from 1 to scale at 25%, to scaleMax from 50% to 75%, and back to 1. Rotation
     * alternates between -angle and +angle every 10% and ends at 0. With 0.9, 1.1, 15 and 1500 ms,
     * the view shrinks to 0.9 at 375 ms, grows to 1.1 from 750 to 1125 ms, and swings 15 degrees
     * each way every 150 ms. The view is skipped if it is null or already has an animator under
     * the rb_share tag.
     */
    private void playShakeAnimation(View view, float scale, float scaleMax, float angle, long duration) {
        if (view != null && view.getTag(R.id.rb_share) == null) {
            // 抖动动画
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(0.25f, scale), Keyframe.ofFloat(0.5f, scaleMax), Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1f, 1)),
                    PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(0.25f, scale), Keyframe.ofFloat(0.5f, scaleMax), Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1f, 1)),
                    PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(0.1f, -angle), Keyframe.ofFloat(0.2f, angle), Keyframe.ofFloat(0.3f, -angle), Keyframe.ofFloat(0.4f, angle), Keyframe.ofFloat(0.5f, -angle), Keyframe.ofFloat(0.6f, angle), Keyframe.ofFloat(0.7f, -angle), Keyframe.ofFloat(0.8f, angle), Keyframe.ofFloat(0.9f, -angle), Keyframe.ofFloat(1, 0))
            );
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Storing the animator on the view marks it as animating, so later binds of the same
            // view skip the block above.
            view.setTag(R.id.rb_share, animator);
            animator.start();
        }
    }

    /**
     * Updates the comment count of the playing item, both in the laid-out row and in the item
     * itself, so a later rebind shows the new count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.commentChange type) {
        RadioButton rbComment = recycler.getLayoutManager().findViewByPosition(playingPosition).findViewById(R.id.rb_comment);
        rbComment.setText(type.commentNum);
        adapter.getData().get(playingPosition).setCommentNum(type.commentNum);
    }

    /**
     * Records the index and vid first, then detaches and resets the player before attaching it to
     * the new row. If the row at position has no laid-out view, the player stays detached and
     * nothing plays, although playingPosition and currentVid have already changed.
     */
    private void playVideoAt(int position) {
        this.playingPosition = position;
        RecommendResult.ListBean listBean = adapter.getData().get(position);
        currentVid = listBean.getVid();
        String mediaId = listBean.getMediaId();
        View view = layoutManager.findViewByPosition(position);
        if (playContainer != null) {
            playContainer.removeView(player);
            if (sbProgress != null) {
                sbProgress.setProgress(0);
            }
        }
        if (player != null) {
            player.reset(false);
        }
        if (view != null) {
            playContainer = view.findViewById(R.id.fl_play);
            // A player in the Error state is released and replaced instead of reused. Otherwise
            // the same instance moves between rows.
            if (player == null || player.getPlayerState() == IAliyunVodPlayer.PlayerState.Error) {
                if (player != null) {
                    player.release();
                    player = null;
                }
                player = new AliyunVodPlayerView(getContext());
                player.setOnShortVideoCallback(this);
            }
            // On mobile data, the video starts by itself only when playOn4G is set and the
            // fragment is visible. Otherwise the vid is only loaded and the play icon is shown. On
            // other networks, visibility alone decides.
            if (NetWatchdog.is4GConnected(getContext())) {
                if (playOn4G && this.getUserVisibleHint()) {
                    player.setVidAutoPlay(mediaId);
                } else {
                    player.setVid(mediaId);
                    player.updatePlayIcon();
                }
            } else {
                LogUtils.d("getUserVisibleHint", getUserVisibleHint() + "");
                if (this.getUserVisibleHint()) {
                    player.setVidAutoPlay(mediaId);
                } else {
                    player.setVid(mediaId);
                    player.updatePlayIcon();
                }
            }
            playContainer.addView(player);
        }
    }

    private void loadRecommendPage() {
        // The request body is the JSON {"comm": ..., "page": {"pageNumber": n, "pageSize": 10}},
        // sent as the "data" form field with caching off.
        Map<String, Object> rootMap = new HashMap<>();
        rootMap.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        rootMap.put("page", pageMap);
        Disposable disposable = EasyHttp.post("recommendca/queryRecommendByPage")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(rootMap))
                .execute(new SimpleCallBack<RecommendResult>() {
                    @Override
                    public void onSuccess(RecommendResult newsResultResult) {
                        handleResult(newsResultResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The empty view with its retry button is set on every failure. It appears
                        // only when the adapter has no data, and retry triggers a refresh that
                        // reloads page 1.
                        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_recommend, null);
                        adapter.setEmptyView(emptyView);
                        emptyView.findViewById(R.id.tv_retry).setOnClickListener(v -> refreshLayout.autoRefresh());
                        showToast(e.getMessage());
                        // Rolls back the increment made by load-more. For example, a failed page 3
                        // sets pageNumber back to 2, so the next attempt asks for 3 again. A
                        // failed page 1 stays at 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                    }

                    public void handleResult(RecommendResult newsResultResult) {
                        List<RecommendResult.ListBean> list = newsResultResult.getList();
                        // Page 1 replaces the list and scrolls to the top. Later pages are
                        // appended.
                        if (pageNumber == 1) {
                            adapter.setNewData(list);
                            recycler.scrollToPosition(0);
                        } else {
                            adapter.addData(list);
                        }
                        refreshLayout.finishRefresh();
                        // Load-more stays open while the page was not empty and pageNumber is
                        // below the server's page count. For example, with 3 pages, page 2
                        // completes and page 3 ends. An empty page always ends.
                        if (list.size() != 0 && pageNumber < newsResultResult.getPages()) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The body is {"comm": ..., "attentId": uid}. A success is ignored because the row was already
     * updated in the click handler.
     */
    private void attentUser(String uid) {
        Map<String, Object> rootMap = new HashMap<>();
        rootMap.put("comm", JfUtility.getCommMap(getActivity()));
        rootMap.put("attentId", uid);
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(rootMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object newsResultResult) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Reads recordGrade from the item at playingPosition, while the vid comes from the caller.
     * recordGrade is added only when it is non-empty. Both outcomes are ignored without any
     * message.
     */
    private void recordPlay(String vid) {
        RecommendResult.ListBean listBean = adapter.getData().get(playingPosition);
        Map<String, Object> rootMap = new HashMap<>();
        rootMap.put("comm", JfUtility.getCommMap(getActivity()));
        rootMap.put("vid", vid);
        if (!TextUtils.isEmpty(listBean.getRecordGrade())) {
            rootMap.put("recordGrade", listBean.getRecordGrade());
        }
        Disposable disposable = EasyHttp.post("recommendca/videoPlayRecord")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(rootMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object newsResultResult) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
        disposables.add(disposable);
    }

    private void praiseVideo(String vid, String uid) {
        Map<String, Object> rootMap = new HashMap<>();
        rootMap.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> praiseMap = new HashMap<>();
        // The nested map is placed in the root before it is filled. That still works because the
        // map is only serialized to JSON after all four fields are set.
        rootMap.put("praise", praiseMap);
        // The liker's uid comes from the stored "userid", and refUid is the author of the video.
        // praiseType is always "1" here.
        praiseMap.put("uid", store.decodeString("userid"));
        praiseMap.put("praiseType", "1");
        praiseMap.put("vid", vid);
        praiseMap.put("refUid", uid);
        Disposable disposable = EasyHttp.post("recommenda/videoPraise")
                .baseUrl("https://www.app-host.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(rootMap))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object newsResultResult) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    private void initPlayerAssets() {
        BackgroundRunner.runInBackground(() -> {
            // Copies the player assets off the main thread, and only when their target directory
            // is missing. Once the directory exists, later calls skip the copy.
            if (!AssetCopier.targetDir().exists()) {
                AssetCopier.copyAssets(activity.getAssets());
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Calls can arrive before initView builds the adapter, and the null check skips them. When
        // shown, playback resumes under the same network rule as playVideoAt, the footer event is
        // posted and the author uid is stored if the index is in range. When hidden, the player is
        // paused.
        if (adapter != null) {
            if (isVisibleToUser) {
                if (player != null) {
                    if (NetWatchdog.is4GConnected(getContext())) {
                        if (playOn4G) {
                            player.play();
                        }
                    } else {
                        player.play();
                    }
                }
                EventBus.getDefault().post(new CEvent.changeFooterBg(true));
                if (adapter.getData().size() > playingPosition) {
                    store.encode("OTHER_USERID", adapter.getData().get(playingPosition).getUid());
                }
            } else {
                if (player != null) {
                    player.setPausedState(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when both the parent fragment and this fragment are marked visible and a
        // player exists. Mobile data still needs playOn4G.
        if (getParentFragment().getUserVisibleHint() && this.getUserVisibleHint() && player != null) {
            if (player != null) {
                if (NetWatchdog.is4GConnected(getContext())) {
                    if (playOn4G) {
                        player.play();
                    }
                } else {
                    player.play();
                }
            }
            EventBus.getDefault().post(new CEvent.changeFooterBg(true));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPausedState(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels each request, finished ones included, so their callbacks cannot touch views
        // after destroy.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
        netWatchdog.stopWatch();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.signOut type) {
        // Discards the player entirely after sign-out and then refreshes. The refresh clears
        // autoPlayed, so the first page of the new list starts in a freshly created player.
        if (player != null) {
            player.release();
            if (playContainer != null) {
                playContainer.removeView(player);
            }
            player = null;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * 判断用户是否是登录状态
     */
    private boolean checkLogin() {
        // The user counts as logged in when a non-empty "apptoken" is stored. Otherwise the login
        // dialog opens and false is returned, so callers simply skip their action.
        boolean isLogin = true;
        if (TextUtils.isEmpty(store.decodeString("apptoken", ""))) {
            isLogin = false;
            navigateTo(LoginDialogActivity.class);
        }
        return isLogin;
    }

    @Override
    public void onVideoPlayed() {
        // Called by the player when playback starts, and it reports the vid recorded by the last
        // playVideoAt.
        recordPlay(currentVid);
    }

    @Override
    public void onVideoIdle() {

    }

    @Override
    public void onPlayProgress(int duration, int position) {
        // The position as a percentage of the duration. For example, position 15000 of 60000 gives
        // 25. A duration of 0 gives NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE, and ProgressBar clamps that to its range.
        int progress = (int) (((double) position / (double) duration) * 100);
        if (sbProgress != null) {
            sbProgress.setProgress(progress);
        }
    }

    @Override
    public void setLoadingVisible(boolean show) {
        // When show is true, the pulsing text is hidden and stopped and the progress bar is shown.
        // When it is false, the bar is hidden and the pulse restarts.
        if (show) {
            mLoading.setVisibility(View.INVISIBLE);
            sbProgress.setVisibility(View.VISIBLE);
            loadingAnimator.cancel();
        } else {
            sbProgress.setVisibility(View.INVISIBLE);
            loadingAnimator.start();
            mLoading.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.shareSus type) {
        // Adds one to the playing item's share count and redraws it. For example, "99" becomes
        // "100", shown through formatNum.
        TextView tvShare = recycler.getLayoutManager().findViewByPosition(playingPosition).findViewById(R.id.tv_shareNum);
        RecommendResult.ListBean listBean = adapter.getData().get(playingPosition);
        adapter.getData().get(playingPosition).setShareNum((Long.parseLong(listBean.getShareNum()) + 1) + "");
        tvShare.setText(JfUtility.formatNum(Long.parseLong(adapter.getData().get(playingPosition).getShareNum())));
    }


    @Override
    public void onDoubleTapLike() {
        if (checkLogin()) {
            RecommendResult.ListBean item = adapter.getData().get(playingPosition);
            // A double tap only ever adds a like. For an already liked item nothing happens.
            // Otherwise the request is sent, the item is marked liked and the icon and count
            // change, for example from 5 to 6.
            if (item.getPraise().equals("0")) {
                if (JfUtility.isLogin()) {
                    praiseVideo(item.getVid(), item.getUid());
                }
                adapter.getData().get(playingPosition).setPraise("1");
                View view = recycler.getLayoutManager().findViewByPosition(playingPosition);
                ImageView ivLike = view.findViewById(R.id.iv_like);
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                adapter.getData().get(playingPosition).setPraiseNum(Long.parseLong(adapter.getData().get(playingPosition).getPraiseNum()) + 1 + "");
                TextView tvLike = view.findViewById(R.id.tv_like_num);
                tvLike.setText(JfUtility.formatNum(Long.parseLong(adapter.getData().get(playingPosition).getPraiseNum())));
            }
        }
    }

    /**
     * Created once and reused, so repeated network switches never stack dialogs.
     */
    MobileDataDialog netDialog;

    @Override
    public void onWifiTo4G() {
        // When mobile playback is not allowed, the confirmation dialog appears and the player is
        // paused. When it is allowed, playback goes on.
        if (!playOn4G) {
            show4GDialog();
            if (player != null) {
                player.setPausedState(true);
            }
        }
    }

    @Override
    public void on4GToWifi() {
        //do nothing
    }

    @Override
    public void onNetDisconnected() {
        //do nothing
    }

    /**
     * 显示4G播放流量的确认对话框
     */
    public void show4GDialog() {
        // Both choices save to "is4GPLAY", so the answer carries over to the next initData.
        // Choosing mobile data also resumes playback at once.
        if (netDialog == null) {
            netDialog = new MobileDataDialog(getContext(), R.style.transparentFrameWindowStyle);
            netDialog.setCallback(new MobileDataDialog.Callback() {

                @Override
                public void onUseWifi() {
                    playOn4G = false;
                    store.encode("is4GPLAY", false);
                    if (player != null) {
                        player.setPausedState(true);
                    }
                }

                @Override
                public void onUse4G() {
                    playOn4G = true;
                    store.encode("is4GPLAY", true);
                    if (player != null) {
                        player.play();
                    }
                }
            });
        }
        // Shown only when it is not already showing and the fragment is visible. Any exception
        // from show is caught and printed so it cannot crash the fragment.
        if (!netDialog.isShowing() && getUserVisibleHint()) {
            try {
                netDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
