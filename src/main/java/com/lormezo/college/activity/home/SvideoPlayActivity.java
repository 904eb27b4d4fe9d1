/*
 * Shows short videos one per full-screen page in a vertical pager, with one shared player view
 * that moves into whichever page is selected. Items come either from a serialized list plus paging
 * values in the intent extras, with further pages fetched from postUrl through the adapter's
 * load-more, or from a single detail request by vid. HomeLayoutManager reports page selection and
 * gestures through HomePageListener. playVideoAt records the selected index in currentPosition,
 * which the bottom bar, share, praise, event handlers and the own-video menu all read. The player
 * reports progress and loading back through ShortVideoCallback, and NetWatchdog pauses playback on
 * a switch to mobile data unless the stored preference allows it.
 */
package com.lormezo.college.activity.home;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.doris.sample.greendao.DraftBoxDao2;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.alivideoplay.AliyunVodPlayerView;
import com.lormezo.college.alivideoplay.ShortVideoCallback;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.model.DraftBox;
import com.lormezo.college.result.OtherWorkResult;
import com.lormezo.college.result.SvideoPlayResult;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.CopyPropertiesUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.NetWatchdog;
import com.lormezo.college.view.CommentDialogBottomFragment;
import com.lormezo.college.view.MobileDataDialog;
import com.lormezo.college.view.ShareDialogBottomFragment;
import com.lormezo.college.view.layoutmanager.HomeLayoutManager;
import com.lormezo.college.view.layoutmanager.HomePageListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
 * Acts as the callback target for the player view, the network watchdog and the pager layout
 * manager, so all three drive playback state held in this one activity.
 */
public class SvideoPlayActivity extends BaseActivity implements ShortVideoCallback, NetWatchdog.NetChangeListener, HomePageListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.cl_partent)
    ConstraintLayout clPartent;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.sb_progress)
    ProgressBar sbProgress;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.loading)
    TextView loading;
    /**
     * The adapter's data list holds the item beans; click handlers and event handlers change these
     * beans directly, so a later rebind shows the same state as the views they edit.
     */
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> adapter;
    private MMKV mmkv;
    private Bundle extras;
    /**
     * Paging values come from the extras; pageNumber is incremented before each load-more request
     * and stepped back on failure, and position is the index first shown.
     */
    private int pageNumber, pageSize, position;
    private String postUrl;
    private CommentDialogBottomFragment commentDialog;
    private ShareDialogBottomFragment shareDialog;
    /**
     * Stays null until showMoreDialog builds it, which happens only when the loaded video belongs
     * to the stored user, so the more button does nothing before then.
     */
    private Dialog dialog;
    private TextView visibleText;
    private AlertDialog deleteDialog;
    private HomeLayoutManager layoutManager;
    /**
     * Index of the item whose player is active; set from the position extra and then by
     * playVideoAt. Comment, share, praise, visibility and event handling all act on this index.
     */
    private int currentPosition = 0;
    /**
     * Container that currently holds playerView; kept so the player can be detached from the old
     * page before it is attached to the new one.
     */
    private FrameLayout playContainer;
    /**
     * Starts as the vid extra for the detail request and is then replaced with the current item's
     * vid in playVideoAt. The menu's visibility and delete actions read this field at tap time.
     */
    private String vid;
    /**
     * A single player instance that is reused across pages; playVideoAt creates a new one only
     * when it is null or in the Error state.
     */
    private AliyunVodPlayerView playerView;
    private NetWatchdog netWatchdog;
    /**
     * initOthers replaces this with the stored "is4GPLAY" value, which defaults to false, so this
     * initial true only lasts until then.
     */
    private boolean playOn4G = true;
    private MobileDataDialog mobileDataDialog;
    /**
     * Scales the loading label horizontally in a loop; setLoading cancels and restarts it.
     */
    private ObjectAnimator loadingAnimator;
    /**
     * Every request's Disposable is kept here so onDestroy can cancel requests that are still
     * pending.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * The visibility value that the menu's toggle will send: 1 when the current item is private
     * (visible "0"), otherwise 0.
     */
    private int publicFlag = 0;
    /**
     * Becomes 1 when the extras hold a non-empty "oneself" string. It is sent only with the detail
     * request.
     */
    private int oneself = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_svideo_play);
    }

    @Override
    public void initData() {
        // Registers for the comment-count and share-success events handled below; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        mmkv = MMKV.defaultMMKV();
        extras = getIntent().getExtras();
        if (extras != null) {
            // Only a non-empty "oneself" string sets the flag. loadMoreData checks only that the
            // extra is non-null, so an empty string still selects loadOwnWorks while oneself stays
            // 0.
            if (!TextUtils.isEmpty(extras.getString("oneself"))) {
                oneself =  1;
            }
        }
        // A missing vid becomes an empty string, so the detail request always sends a string
        // value.
        vid = TextUtils.isEmpty(getIntent().getStringExtra("vid")) ? "" : getIntent().getStringExtra("vid");

        // Vertical pager; its page callbacks reach this activity once setOnPageListener is called
        // further down.
        layoutManager = new HomeLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // The cover load and the next-cover preload share these options, so the preloaded resource
        // is stored under the same cache setting that the cover load uses.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Starts with no data; convert binds each item. Listeners are attached again on every
        // bind, so each one refers to the bean it was bound with.
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_home_svideo_play, null) {

            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(SvideoPlayActivity.this)
                        .load(item.getHeadImage())
                        .apply(new RequestOptions()
                                .circleCrop()
                                .placeholder(R.drawable.img_avatar)
                                .error(R.drawable.img_avatar)
                        )
                        .into(ivFace);
                ImageView ivFaceBg = helper.getView(R.id.iv_face_bg);
                ImageView ivWhiteBg = helper.getView(R.id.iv_white_bg);
                LinearLayout llAttention = helper.getView(R.id.ll_attention);
                ConstraintLayout clInfo = helper.getView(R.id.cl_info);
                RelativeLayout rlFace = helper.getView(R.id.rl_face);
                ConstraintLayout cl_top_info = helper.getView(R.id.cl_top_info);
                // A fresh avatar pulse is created and started on every bind. Opening the info
                // panel ends it, and closing the panel starts it again.
                AnimatorSet animatorSets = new AnimatorSet();
                animatorSets.play(AnimationUtil.scaleOrRestore(rlFace, "scaleX", 0.95f, 1, 500, 0))
                        .with(AnimationUtil.scaleOrRestore(rlFace, "scaleY", 0.95f, 1, 500, 0));
                animatorSets.start();

                TextView tvAdd = helper.getView(R.id.tv_add);
                TextView tvAttention = helper.getView(R.id.tv_attention);

                // The top info block is hidden when the item's uid equals the stored "userid",
                // meaning the video is the user's own.
                if (item.getUid().equals(mmkv.decodeString("userid"))){
                    cl_top_info.setVisibility(View.GONE);
                }else
                    cl_top_info.setVisibility(View.VISIBLE);

                clInfo.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    navigateTo(OtherInfoActivity.class, bundle);
                });
                // The avatar toggles between a collapsed and an expanded state, and the visibility
                // of ivFaceBg tells which state is showing.
                rlFace.setOnClickListener(view -> {
                    if (ivFaceBg.getVisibility() == View.VISIBLE) {
                        ivFaceBg.setVisibility(View.GONE);
                        ivWhiteBg.setVisibility(View.VISIBLE);
                        // The follow control appears only when attent is "0". Any other value
                        // hides it and uses the already-followed background and label.
                        if (item.getAttent().equals("0")) {//没有关注
                            llAttention.setVisibility(View.VISIBLE);
                            llAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                            tvAdd.setVisibility(View.VISIBLE);
                            tvAttention.setText("关注");
                        } else {//以关注
                            llAttention.setVisibility(View.GONE);
                            llAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_already_bg));
                            tvAdd.setVisibility(View.GONE);
                            tvAttention.setText("已关注");
                        }
                        clInfo.setVisibility(View.VISIBLE);

                        // Ending the set stops the pulse while the info panel is open.
                        animatorSets.end();

                    } else {
                        ivFaceBg.setVisibility(View.VISIBLE);
                        ivWhiteBg.setVisibility(View.GONE);
                        llAttention.setVisibility(View.GONE);
                        clInfo.setVisibility(View.GONE);
                        animatorSets.start();

                    }
                });
                // Requires login, then ignores fast repeated taps. The button is hidden and attent
                // is set to "1" before the request goes out; onError only shows a toast.
                llAttention.setOnClickListener(view -> {
                    if (JfUtility.isLogin()) {
                        if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                            llAttention.setVisibility(View.GONE);
                            item.setAttent("1");
                            attentUser(item.getUid());
                        }
                    } else {
                        navigateTo(LoginDialogActivity.class);
                    }
                });
                LinearLayout llLv = helper.getView(R.id.ll_lv);
                LinearLayout llLvTwo = helper.getView(R.id.ll_lv_two);
                TextView tvLv = helper.getView(R.id.tv_lv);
                // Teachers have userType "2". Grades "1", "2" and "3" each select their own badge
                // backgrounds and label. Any other grade matches no case, so this bind leaves the
                // badge background and text unchanged.
                if (item.getUserType().equals("2")) {//老师
                    llLv.setVisibility(View.VISIBLE);
                    switch (item.getTeacherGrade()) {
                        case "1":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                            llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                            tvLv.setText("铜牌知识代言人");
                            break;
                        case "2":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                            llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                            tvLv.setText("银牌知识代言人");
                            break;
                        case "3":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                            llLvTwo.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                            tvLv.setText("金牌知识代言人");
                            break;
                    }
                } else {
                    llLv.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_nickname, item.getUserName());
                RadioButton rbLore = helper.getView(R.id.rb_lore);
                String sLoreNum = item.getKnoledgeNum();
                // An empty knowledge count is treated as 0. A count of 0 makes the button
                // INVISIBLE rather than GONE, so it keeps its layout space.
                long loreNum = Long.parseLong(TextUtils.isEmpty(sLoreNum) ? "0" : sLoreNum);
                rbLore.setText(JfUtility.formatNum(loreNum));
                if (loreNum > 0) {
                    rbLore.setVisibility(View.VISIBLE);
                } else {
                    rbLore.setVisibility(View.INVISIBLE);
                }
                TextView tvLikeNum = helper.getView(R.id.tv_like_num);
                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                RadioButton rbComment = helper.getView(R.id.rb_comment);
                rbComment.setText(JfUtility.formatNum(Long.parseLong(item.getCommentNum())));
                TextView tvShareNum = helper.getView(R.id.tv_shareNum);
                tvShareNum.setText(JfUtility.formatNum(Long.parseLong(item.getShareNum())));
                ImageView ivCover = helper.getView(R.id.iv_cover);
                // The cover is hidden until Glide delivers the new image, so a recycled page does
                // not show the previous item's cover in the meantime.
                ivCover.setVisibility(View.INVISIBLE);
                Glide.with(SvideoPlayActivity.this)
                        .load(item.getStaticCover())
                        .apply(requestOptions).into(new DrawableImageViewTarget(ivCover) {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        showCover(resource, transition);
                    }

                    public void showCover(Drawable resource, Transition<? super Drawable> transition) {
                        // Landscape covers are fitted whole and other covers fill the view by
                        // cropping. For example, a 1280×720 cover uses FIT_CENTER and a 720×1280
                        // cover uses CENTER_CROP.
                        if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        ivCover.setImageDrawable(resource);
                        ivCover.setVisibility(View.VISIBLE);
                    }
                });

                // 预取下一张封面
                if (helper.getLayoutPosition() + 1 < getData().size()) {
                    // The preload goes only to the cache and uses the same options as the visible
                    // cover load.
                    Glide.with(SvideoPlayActivity.this)
                            .load(getData().get(helper.getLayoutPosition() + 1).getStaticCover())
                            .apply(requestOptions).preload();
                }

                helper.setText(R.id.tv_content, item.getTitle());
                ImageView ivLike = helper.getView(R.id.iv_like);
                // A praise value of "1" means the current user has already liked this item.
                if (item.getPraise().equals("1")) {//已经点过赞的
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                } else {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like));
                }
                // Fast repeated taps are ignored, and checkLogin sends users without a token to
                // the login screen instead of opening the dialog.
                rbComment.setOnClickListener(view -> {
                    if (!ButtonUtils.isFastDoubleClick(rbComment)) {
                        if (checkLogin()) {
                            showCommentDialog(item.getCommentNum(), item.getVid(), item.getUid());
                        }
                    }
                });
                ImageView rbShare = helper.getView(R.id.rb_share);
                rbShare.setOnClickListener(view -> {
                    if (!ButtonUtils.isFastDoubleClick(rbShare)) {
                        shareVideo();
                    }
                });
                // Started on the first bind of a view with an infinite repeat; a recycled view keeps
                // its one animator.
                shakeView(rbShare, 0.9f, 1.1f, 15, 1500);
                // Reads the same rb_lore view as rbLore above. Teachers lead to LoreActivity with
                // their uid as teacherId; other users lead to NotLoreActivity.
                RadioButton rbLores = helper.getView(R.id.rb_lore);
                rbLores.setOnClickListener(view -> {
                    if (!ButtonUtils.isFastDoubleClick(rbLores)) {
                        if (item.getUserType().equals("2")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("teacherId", item.getUid());
                            navigateTo(LoreActivity.class, bundle);
                        } else {
                            navigateTo(NotLoreActivity.class);
                        }
                    }
                });

                LinearLayout llLike = helper.getView(R.id.ll_like);
                // Toggles the like on screen before the request. For example, praiseNum "10" with
                // praise "1" shows 9 and stores "9" with praise "0". praiseVideo receives only vid
                // and owner uid, so like and unlike send the same request.
                llLike.setOnClickListener(view -> {
                    if (!ButtonUtils.isFastDoubleClick(llLike)) {
                        if (checkLogin()) {
                            if (item.getPraise().equals("1")) {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like));
                                item.setPraise("0");
                                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) - 1));
                                item.setPraiseNum((Long.parseLong(item.getPraiseNum()) - 1) + "");
                            } else {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                                item.setPraise("1");
                                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) + 1));
                                item.setPraiseNum((Long.parseLong(item.getPraiseNum()) + 1) + "");
                            }
                            praiseVideo(item.getVid(), item.getUid());
                        }
                    }
                });

                ImageView ivMore = helper.getView(R.id.iv_more);
                LinearLayout llSimi = helper.getView(R.id.ll_simi);
                // The more button appears only for the user's own videos. The private marker
                // ll_simi shows when visible is "0".
                if (item.getUid().equals(mmkv.decodeString("userid"))) {
                    ivMore.setVisibility(View.VISIBLE);
                    if (item.getVisible().equals("0")) {
                        llSimi.setVisibility(View.VISIBLE);
                    } else {
                        llSimi.setVisibility(View.GONE);
                    }
                } else {
                    ivMore.setVisibility(View.GONE);

                }
                // Each tap recomputes publicFlag and the toggle label from the bean of this page
                // before showing the shared dialog.
                ivMore.setOnClickListener(view -> {
                    if (dialog != null) {
                        publicFlag = item.getVisible().equals("0") ? 1 : 0;
                        visibleText.setText(publicFlag == 1 ? "将作品设为公开" : "将作品设为私密");
                        dialog.show();
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        // The refresh layout's own refresh and load-more stay off; paging runs through the
        // adapter's load-more, which is set up only on the list path below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        layoutManager.setOnPageListener(this);
        // Bundle.getInt returns 0 for a missing key, so these values are 0 unless the caller
        // supplies them.
        pageNumber = extras.getInt("pageNumber");
        pageSize = extras.getInt("pageSize");
        position = extras.getInt("position");
        postUrl = extras.getString("postUrl");

        // List path: the caller passes the already-loaded items, and more pages are fetched on
        // demand.
        if (extras.getSerializable("datas") != null) {
            adapter.setLoadMoreView(new SimpleLoadMoreView());
            // With a preload number of 4, load-more fires when the list comes within 4 items of
            // its end.
            adapter.setPreLoadNumber(4);

            // pageNumber is incremented before the request. The error handlers step it back, so a
            // failed page is requested again on the next trigger.
            adapter.setOnLoadMoreListener(() -> {
                pageNumber++;
                loadMoreData();
            }, recycler);
            List<OtherWorkResult.ListBean> datas = (List<OtherWorkResult.ListBean>) extras.getSerializable("datas");
            adapter.setNewData(datas);
            // The pager and currentPosition both start at the tapped index. autoPlayIfReady later
            // plays the item at currentPosition.
            recycler.scrollToPosition(position);
            currentPosition = position;
            // Ownership is judged from the first item of the passed list. The menu is built only
            // when that item belongs to the stored user.
            if (datas.get(0).getUid().equals(mmkv.decodeString("userid"))) {
                showMoreDialog();
            }

        } else {
            // Single-video path: one item is fetched by vid, and paging stays off.
            loadVideoDetail();
            refreshLayout.setEnableRefresh(false);
            adapter.setEnableLoadMore(false);
        }

    }

    // Endlessly pulses and wiggles the view to draw attention to it
    private void shakeView(View view, float scale, float scaleMax, float angle, long duration) {
        if (view != null && view.getTag(R.id.rb_share) == null) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.25f, scale), Keyframe.ofFloat(0.5f, scaleMax), Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1.0f, 1.0f)), PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.25f, scale), Keyframe.ofFloat(0.5f, scaleMax), Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1.0f, 1.0f)), PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.1f, -angle), Keyframe.ofFloat(0.2f, angle), Keyframe.ofFloat(0.3f, -angle), Keyframe.ofFloat(0.4f, angle), Keyframe.ofFloat(0.5f, -angle), Keyframe.ofFloat(0.6f, angle), Keyframe.ofFloat(0.7f, -angle), Keyframe.ofFloat(0.8f, angle), Keyframe.ofFloat(0.9f, -angle), Keyframe.ofFloat(1.0f, 0.0f)));
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            view.setTag(R.id.rb_share, animator);
            animator.start();
        }
    }

    @Override
    public void initOthers() {
        // Sets the top spacer to the status bar's height so the content below it starts under the
        // status bar.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));

        // Watches network changes so onWifiTo4G can pause playback; onDestroy stops the watch.
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetChangeListener(this);
        netWatchdog.startWatch();
        // The stored choice defaults to false, so on mobile data videos load paused until the user
        // allows mobile playback.
        playOn4G = mmkv.decodeBool("is4GPLAY", false);
        // Runs until the first setLoading(true) cancels it: scaleX goes from 0 to 0.8 every 600
        // ms, without end.
        loadingAnimator = ObjectAnimator.ofFloat(loading, "scaleX", 0, 0.8f);
        loadingAnimator.setDuration(600);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
    }

    @Override
    public void initListeners() {
        // Fast repeated taps are ignored, and an empty list opens nothing.
        clBottom.setOnClickListener(view -> {
            if (!ButtonUtils.isFastDoubleClick(clBottom)) {
                List<OtherWorkResult.ListBean> data = adapter.getData();
                // The bottom bar comments on the item at currentPosition.
                if (checkLogin() && data.size() != 0) {
                    showCommentDialog(data.get(currentPosition).getCommentNum(), data.get(currentPosition).getVid(), data.get(currentPosition).getUid());
                }
            }
        });
        ivBack.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * The comment fragment is created once and reused. Each call replaces its arguments with the
     * video id, the count and the owner uid. The offset is 217 dp converted to pixels.
     */
    private void showCommentDialog(String commentNum, String vid, String uid) {
        if (commentDialog == null) {
            commentDialog = new CommentDialogBottomFragment();
            commentDialog.setOffset(JfUtility.dip2px(this, 217));
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoId", vid);
        bundle.putString("count", commentNum);
        bundle.putString("refUid", uid);
        commentDialog.setArguments(bundle);
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    /**
     * Shows the new comment count on the current page's button and stores it in that item's bean,
     * so later binds show the same value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.commentChange object) {
        ((RadioButton) recycler.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.rb_comment)).setText(object.commentNum);
        adapter.getData().get(currentPosition).setCommentNum(object.commentNum);
    }

    /**
     * Sends a follow request with the common params and the followed uid, packed as JSON in the
     * "data" field. Success changes nothing more, because the caller has already updated the page.
     */
    private void attentUser(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });
        requests.add(disposable);

    }

    /**
     * Builds the own-video menu (toggle visibility, cancel, delete) and its delete confirmation.
     * Labels and publicFlag reflect the current item when the menu is built and again on each tap
     * of the menu button. setVideoVisible keeps them updated after that.
     */
    private void showMoreDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_more, null);
        visibleText = (TextView) view.findViewById(R.id.btn_1);
        TextView tvtBtn2 = (TextView) view.findViewById(R.id.btn_2);
        TextView btnCommit = (TextView) view.findViewById(R.id.btn_cancel);

        // The labels are set only when items exist; on an empty list they stay at the layout's
        // defaults until the more button is tapped.
        if (adapter.getData().size() > 0) {
            if (adapter.getData().get(currentPosition).getVisible().equals("0")) {
                visibleText.setText("将作品设为公开");
                publicFlag = 1;
            } else {
                visibleText.setText("将作品设为私密");
                publicFlag = 0;
            }
        }
        // Sends the pending publicFlag for the vid field, which holds the current item's vid once
        // playVideoAt has run.
        visibleText.setOnClickListener(v -> {
            setVideoVisible(vid, publicFlag);
            dialog.dismiss();
        });
        tvtBtn2.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // This button opens the delete confirmation, and the confirmation's positive button calls
        // deleteVideo.
        btnCommit.setOnClickListener(v -> {
            deleteDialog.show();
            dialog.dismiss();
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除此视频吗？");
        builder.setPositiveButton("确定", (dialog1, which) -> {
            deleteVideo(vid);
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        deleteDialog = builder.create();
        // Uses a transparent frame style and a slide animation. The window attributes below set an
        // x of 0, a y equal to the display height, full width and wrapped height.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_view_slide_anim);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
    }

    /**
     * Fetches one video's details. The result's properties are copied into a list bean so the
     * single video uses the same adapter and item layout as the list path. If the copy throws, the
     * trace is printed and the bean is added anyway.
     */
    private void loadVideoDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("vid", vid);
        map.put("oneself", oneself);
        Disposable disposable = EasyHttp.post("recommendca/videoPlay")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<SvideoPlayResult>() {
                    @Override
                    public void onSuccess(SvideoPlayResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    public void handleResult(SvideoPlayResult result) {
                        List<OtherWorkResult.ListBean> list = new ArrayList<>();
                        OtherWorkResult.ListBean bean = new OtherWorkResult.ListBean();
                        try {
                            CopyPropertiesUtil.copyProperties(result, bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(bean);
                        adapter.setNewData(list);
                        // The own-video menu is built only when the fetched video's uid matches
                        // the stored user.
                        if (result.getUid().equals(mmkv.decodeString("userid")))
                            showMoreDialog();
                    }
                });
        requests.add(disposable);
    }

    /**
     * Chooses the request by whether the "oneself" extra exists at all, not by the oneself field.
     */
    private void loadMoreData() {
        if (getIntent().getStringExtra("oneself") != null) {
            loadOwnWorks();
        } else {
            loadOtherWorks();
        }
    }

    /**
     * Fetches a page of the user's own videos from postUrl. The body's "page" object holds
     * pageNumber and pageSize.
     */
    private void loadOwnWorks() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);
        Disposable disposable = EasyHttp.post(postUrl)
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // On failure, pageNumber goes back by one but not below 1. For example, a
                        // failed page 3 returns it to 2, and the next trigger asks for 3 again.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    public void handleResult(OtherWorkResult result) {
                        List<OtherWorkResult.ListBean> list = result.getList();
                        // On page 1, a placeholder item marked as a draft is put first when the
                        // local draft store holds drafts for this uid. Its cover is the video path
                        // of the last draft returned.
                        if (pageNumber == 1) {
                            List<DraftBox> draftBoxes = DraftBoxDao2.queryByUid(mmkv.decodeString("userid"));
                            if (draftBoxes.size() > 0) {
                                OtherWorkResult.ListBean t = new OtherWorkResult.ListBean();
                                t.setDraftBox(true);
                                t.setStaticCover(draftBoxes.get(draftBoxes.size() - 1).getVideoPath());
                                list.add(0, t);
                            }
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        refreshLayout.finishRefresh();
                        // An empty page ends loading. Otherwise loading ends once pageNumber
                        // reaches the reported page count; for example, with 5 pages, page 5 ends
                        // it and page 4 allows more.
                        if (list.size() == 0) {
                            adapter.loadMoreEnd();
                        } else {
                            if (pageNumber >= result.getPages()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });
        requests.add(disposable);

    }

    /**
     * Same paging as loadOwnWorks but for another user, whose uid comes from the stored
     * "OTHER_USERID". No draft entry is added, and a null result leaves the adapter unchanged.
     */
    private void loadOtherWorks() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);
        map.put("otherUid", mmkv.decodeString("OTHER_USERID"));
        Disposable disposable = EasyHttp.post(postUrl)
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<OtherWorkResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(OtherWorkResult result) {
                        handleResult(result);
                    }

                    public void handleResult(OtherWorkResult result) {
                        if (result != null) {
                            List<OtherWorkResult.ListBean> list = result.getList();
                            if (pageNumber == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            refreshLayout.finishRefresh();
                            if (list.size() == 0) {
                                adapter.loadMoreEnd();
                            } else {
                                if (pageNumber >= result.getPages()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        }
                    }
                });
        requests.add(disposable);

    }


    /**
     * Shares the item at currentPosition. The share fragment is reused, and its arguments carry
     * the title, a fixed description, the cover image, a fixed link and the vid.
     */
    private void shareVideo() {
        OtherWorkResult.ListBean item = adapter.getData().get(currentPosition);
        if (shareDialog == null) {
            shareDialog = new ShareDialogBottomFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getTitle());
        bundle.putString("content", "高度精简干货短视频，点击浏览");
        bundle.putString("image", item.getStaticCover());
        bundle.putString("url", "https://www.app.example/share/#/applyjoin");
        bundle.putString("vid", item.getVid());
        shareDialog.setArguments(bundle);
        shareDialog.show(getSupportFragmentManager(), "other_share");
    }

    /**
     * Builds the body with a nested "praise" object holding the current uid, praise type "1", the
     * vid and the owner's uid. The map holds a reference to the nested object, so the entries put
     * into it afterwards are included when it is serialized.
     */
    private void praiseVideo(String vid, String refUid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        Map<String, Object> praise = new HashMap<>();
        map.put("praise", praise);
        praise.put("uid", mmkv.decodeString("userid"));
        praise.put("praiseType", "1");
        praise.put("vid", vid);
        praise.put("refUid", refUid);
        Disposable disposable = EasyHttp.post("recommenda/videoPraise")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });
        requests.add(disposable);
    }

    /**
     * Deletes the video and, on success, closes this screen. finish() releases the player.
     */
    private void deleteVideo(String vid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("vid", vid);
        Disposable disposable = EasyHttp.post("usera/delSvideo")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        SvideoPlayActivity.this.finish();
                    }
                });
        requests.add(disposable);
    }

    /**
     * Visible 0 makes the video private and 1 makes it public. On success, the current page's
     * marker, bean, menu label and publicFlag switch together. For example, sending 1 for a
     * private item sets visible "1", hides ll_simi and sets publicFlag to 0, so the next tap sends
     * 0.
     */
    private void setVideoVisible(String vid, int visible) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("vid", vid);
        map.put("visible", visible);
        Disposable disposable = EasyHttp.post("usera/modSvideoAuthority")
                .baseUrl("https://www.app.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showToast("设置成功");
                        LinearLayout llSimi = (LinearLayout) recycler.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.ll_simi);
                        if (visible == 0) {
                            llSimi.setVisibility(View.VISIBLE);
                            adapter.getData().get(currentPosition).setVisible("0");
                            visibleText.setText("将作品设为公开");
                            publicFlag = 1;
                        } else {
                            llSimi.setVisibility(View.GONE);
                            adapter.getData().get(currentPosition).setVisible("1");
                            visibleText.setText("将作品设为私密");
                            publicFlag = 0;
                        }

                    }
                });
        requests.add(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skips pausing while finishing, because finish() has already released the player.
        if (!finishing) {
            if (playerView != null) {
                playerView.setPausedState(true);
            }
        }
    }

    /**
     * Set by finish() so that onPause, which runs after it, leaves the released player alone.
     */
    boolean finishing = false;

    @Override
    public void finish() {
        // The flag and the release come before super.finish(), so playback stops before the
        // lifecycle callbacks that follow.
        finishing = true;
        if (playerView != null) {
            playerView.release();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
        if (mobileDataDialog != null) {
            mobileDataDialog = null;
        }
        netWatchdog.stopWatch();
        EventBus.getDefault().unregister(this);
        // Cancels every request this screen started, including those already finished, so no
        // callback reaches the views after destroy.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    /**
     * Login here means a non-empty stored "apptoken". Without one, the login screen opens and the
     * caller gets false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(mmkv.decodeString("apptoken", ""))) {
            navigateTo(LoginDialogActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Called by the player view when it is ready to be shown.
     */
    @Override
    public void showPlayerView() {
        playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoPlayed() {

    }

    @Override
    public void onProgress(int total, int percentage) {
        // Converts the player's progress to a percentage of the total. For example, 30 of 120
        // gives 0.25 × 100, which is 25.
        sbProgress.setProgress((int) ((double) percentage / total * 100));
    }

    @Override
    public void setLoading(boolean loading1) {
        // True shows the progress bar and stops the loading label's animation. False hides the bar
        // and shows the animated loading label.
        if (loading1) {
            loading.setVisibility(View.INVISIBLE);
            sbProgress.setVisibility(View.VISIBLE);
            loadingAnimator.cancel();

        } else {
            sbProgress.setVisibility(View.INVISIBLE);
            loadingAnimator.start();
            loading.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on the main thread after a successful share and adds one to the current item's share
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.shareSus susObject) {
        // The new count is read from the item's stored number and incremented. The label only
        // shows the formatted value.
        TextView tvShareNum = (TextView) recycler.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.tv_shareNum);
        OtherWorkResult.ListBean shareItem = adapter.getData().get(currentPosition);
        shareItem.setShareNum((Long.parseLong(shareItem.getShareNum()) + 1) + "");

        tvShareNum.setText(JfUtility.formatNum(Long.parseLong(shareItem.getShareNum())));
    }

    /**
     * A gesture from the pager that only likes. When the item is already liked, nothing happens,
     * and no unlike is sent.
     */
    @Override
    public void praiseCurrent() {
        if (checkLogin()) {
            OtherWorkResult.ListBean listBean = adapter.getData().get(currentPosition);
            if (listBean.getPraise().equals("0")) {
                praiseVideo(listBean.getVid(), listBean.getUid());
                listBean.setPraise("1");
                View view = recycler.getLayoutManager().findViewByPosition(currentPosition);
                ImageView ivLike = view.findViewById(R.id.iv_like);
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                // Like the button handler, the count is raised by one on screen and in the bean
                // before the server answers.
                listBean.setPraiseNum((Long.parseLong(listBean.getPraiseNum()) + 1) + "");
                TextView tvLike = view.findViewById(R.id.tv_like_num);
                tvLike.setText(JfUtility.formatNum(Long.parseLong(listBean.getPraiseNum())));
            }
        }
    }

    @Override
    public void onNetDisconnected() {

    }

    /**
     * Pauses playback and asks the user only when mobile playback has not been allowed; if it has
     * been allowed, playback continues.
     */
    @Override
    public void onWifiTo4G() {
        if (!playOn4G) {
            showMobileDataDialog();
            if (playerView != null) {
                playerView.setPausedState(true);
            }
        }
    }

    @Override
    public void on4GToWifi() {
    }

    /**
     * The dialog is built once and reused. Its two answers store the choice under "is4GPLAY", so
     * it also applies on the next launch, and then pause or resume the current player.
     */
    public void showMobileDataDialog() {
        if (mobileDataDialog == null) {
            mobileDataDialog = new MobileDataDialog(this, R.style.transparentFrameWindowStyle);
            mobileDataDialog.setCallback(new MobileDataDialog.Callback() {
                @Override
                public void onDisallow4G() {
                    playOn4G = false;
                    mmkv.encode("is4GPLAY", false);
                    if (playerView != null) {
                        playerView.setPausedState(true);
                    }
                }

                @Override
                public void onAllow4G() {
                    playOn4G = true;
                    mmkv.encode("is4GPLAY", true);
                    if (playerView != null) {
                        playerView.play();
                    }
                }
            });
        }
        // Not shown while the activity is finishing or while the dialog is already visible.
        // Exceptions thrown by show() are printed and do not reach the caller.
        if (!isFinishing()) {
            if (!mobileDataDialog.isShowing()) {
                try {
                    mobileDataDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share library so it can finish share and login flows
        // it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One-shot guard: autoPlayIfReady starts playback only the first time data is present.
     */
    private boolean dataLoaded = false;


    @Override
    public void autoPlayIfReady() {
        // Waits until the adapter has items, then plays the item at currentPosition, which is the
        // passed position or 0.
        if (adapter.getData().size() > 0 && !dataLoaded) {
            dataLoaded = true;
            playVideoAt(currentPosition);
        }
    }

    @Override
    public void onPlayStateChange(boolean playing, int currentPage) {

    }

    @Override
    public void onPageSelected(int position, boolean bottom) {
        // Each page the pager settles on becomes the playing item.
        playVideoAt(position);
    }


    /**
     * Called when the pager releases the playing page: the player is reset and detached, and the
     * progress bar goes back to zero. playContainer keeps its old value, and the next playVideoAt
     * reuses the same player.
     */
    @Override
    public void onPlayReleased(int state, int currentPage) {
        if (playContainer != null) {
            playerView.reset(false);
            playContainer.removeView(playerView);
            if (sbProgress != null) {
                sbProgress.setProgress(0);
            }
        }
    }

    /**
     * Switches playback to the given index. First it records the index and vid, then detaches and
     * resets the shared player, and finally attaches it to the page's fl_play container when that
     * page is laid out.
     */
    private void playVideoAt(int position) {
        currentPosition = position;
        OtherWorkResult.ListBean listBean = adapter.getData().get(position);
        vid = listBean.getVid();
        String mediaId = listBean.getMediaId();
        // Returns null when the page is not laid out yet. The player then stays detached, and
        // nothing plays until another call finds the view.
        View view = layoutManager.findViewByPosition(position);
        //更新播放器
        if (playContainer != null) {
            playContainer.removeView(playerView);
            if (sbProgress != null) {
                sbProgress.setProgress(0);
            }
        }

        if (playerView != null) {
            playerView.reset(false);
        }

        if (view != null) {
            playContainer = view.findViewById(R.id.fl_play);
            // A player in the Error state is released and replaced, so a failed video does not
            // block later ones.
            if (playerView == null || playerView.getPlayerState() == IAliyunVodPlayer.PlayerState.Error) {
                if (playerView != null) {
                    playerView.release();
                    playerView = null;
                }
                playerView = new AliyunVodPlayerView(this);
                playerView.setOnShortVideoCallback(this);
            }
            // On mobile data only autoplay when the user allowed it
            if (NetWatchdog.is4GConnected(this)) {
                // On mobile data without permission, the media is only prepared and the play icon
                // is refreshed, so the user has to start playback.
                if (playOn4G) {
                    playerView.setVidAutoPlay(mediaId);
                } else {
                    playerView.setVid(mediaId);
                    playerView.updatePlayIcon();
                }
            } else {
                playerView.setVidAutoPlay(mediaId);
            }
            // The player is added only after its media is set, inside the container found for this
            // page.
            playContainer.addView(playerView);
        }

    }

}
