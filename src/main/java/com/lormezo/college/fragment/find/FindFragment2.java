/*
 * Drives a scrolling discover screen made of four sections: a banner, a page of selected lessons,
 * a row of recommended teachers and a page of offline training. Each section is fetched with an
 * EasyHttp POST whose single "data" form field holds a Gson-encoded map with the common "comm" map
 * and any paging or id values. Each response fills a list that the matching BaseQuickAdapter
 * wraps, and then the adapter is notified. The lesson and offline sections each keep a page
 * counter that every refresh tap advances, and the counter goes back to 1 when a page comes back
 * empty or the last page is reached. Tapping a lesson's play frame asks for play info and places
 * one shared FindVideoPlayer inside that row. Scrolling, pausing and hiding the fragment then
 * pause or release that player.
 */
package com.lormezo.college.fragment.find;

import android.content.Context;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.GuideActivity;
import com.lormezo.college.LoreApplyActivity;
import com.lormezo.college.R;
import com.lormezo.college.activity.GlobalWebActivity;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.find.MoreLoreActivity;
import com.lormezo.college.activity.find.MoreRecActivity;
import com.lormezo.college.activity.find.OfflineActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.alivideoplay.FindVideoPlayer;
import com.lormezo.college.alivideoplay.TimeFormatter;
import com.lormezo.college.alivideoplay.interf.VideoPlayerCallback;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.result.FindBannnerListResult;
import com.lormezo.college.result.FindLoreListResult;
import com.lormezo.college.result.FindRecommendResult;
import com.lormezo.college.result.LinkResult;
import com.lormezo.college.result.OfflineResult;
import com.lormezo.college.result.PlayAuthResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.ScreenUtils;
import com.lormezo.college.view.SpaceItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements VideoPlayerCallback so the shared player can report back here once it is ready; of
 * the three callbacks, only onPlayerPrepared does any work.
 */
public class FindFragment2 extends BaseFragment implements VideoPlayerCallback {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rl_viewpager)
    RelativeLayout rlViewpager;
    @BindView(R.id.tv_recommend_more)
    TextView tvRecommendMore;
    @BindView(R.id.rcv_recommend)
    RecyclerView rcvRecommend;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.tv_more_lore)
    TextView tvMoreLore;
    @BindView(R.id.rcv_lore)
    RecyclerView rcvLore;
    @BindView(R.id.tv_offline_more)
    TextView tvOfflineMore;
    @BindView(R.id.ll_Offline)
    LinearLayout llOffline;
    @BindView(R.id.rcv_offline)
    RecyclerView rcvOffline;
    @BindView(R.id.iv_crefresh_offline)
    ImageView ivCrefreshOffline;
    @BindView(R.id.ll_crefresh_offline)
    LinearLayout llCrefreshOffline;
    @BindView(R.id.ll_lore)
    LinearLayout llLore;
    @BindView(R.id.iv_crefresh_lore)
    ImageView ivCrefreshLore;
    @BindView(R.id.ll_crefresh_lore)
    LinearLayout llCrefreshLore;
    @BindView(R.id.ll_refresh_lore)
    LinearLayout llRefreshLore;
    @BindView(R.id.ll_refresh_offline)
    LinearLayout llRefreshOffline;
    private MMKV kvStore;
    private FindBannnerListResult bannerResult;
    /**
     * Banner image URLs in the same order as the latest banner response, so one banner position
     * indexes both this list and the response data.
     */
    private List<String> bannerImages;
    private List<FindRecommendResult.ResultDataBean> recommendList;
    /**
     * Collects the Disposable of every loader call and every follow tap. Nothing is ever removed,
     * so the list grows with each request until onDestroy cancels them all in one loop.
     */
    private List<Disposable> requestList = new ArrayList<>();
    private BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder> recommendAdapter;
    private List<FindLoreListResult.ResultDataBean> loreList;
    private BaseQuickAdapter<FindLoreListResult.ResultDataBean, BaseViewHolder> loreAdapter;
    private List<OfflineResult.ListBean> offlineList;
    private BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder> offlineAdapter;
    private Gson gson;
    /**
     * Next lesson page to request. Each load call post-increments it: initData sends page 1 and
     * leaves 2, and the first refresh tap sends 2 and leaves 3.
     */
    int lorePage = 1;
    /**
     * Rows per lesson page. Each response replaces the whole list, so the section shows at most
     * one page at a time.
     */
    int lorePageSize = 3;
    /**
     * Set to true in playVideo when a play-info request starts. It goes back to false in either
     * callback, and a later playVideo call reads it to cancel a request that is still open.
     */
    private boolean playAuthPending; // 播放地址请求是否正在进行

    // 当前正在播放的播放图标
    private ImageView playingIcon;
    /**
     * One shared spinner animation, built in initData. It is started on the icon of the row that
     * is loading and cleared when play info fails or the player becomes ready.
     */
    private RotateAnimation rotateAnimation;
    /**
     * The icon image shown while play info is loading, paired with the idle image restored when
     * loading ends.
     */
    private int playingImageRes = R.drawable.ic_progress_puzzle_white;
    private int idleImageRes = R.drawable.btn_find_play;
    // 播放条目的容器
    private FrameLayout playerContainer;
    /**
     * The single player reused across rows. It is created on the first successful play-info
     * response, and the lesson refresh tap and onHiddenChanged set it back to null.
     */
    private FindVideoPlayer videoPlayer;
    /**
     * Next offline page to request. It works like lorePage, but it resets to 1 when the requested
     * page reaches the server's page count.
     */
    private int offlinePage = 1;
    private int offlinePageSize = 3;
    private Disposable bannerRequest;
    /**
     * The latest play-info request. It is cancelled when a newer play starts while it is still
     * pending, on onPause, and when the fragment is hidden.
     */
    private Disposable playAuthRequest;
    @BindView(R.id.nestedscrollview)
    NestedScrollView mNestedscrollview;

    /**
     * Works out the visibility limits for the scroll check, shows the guide screen on first entry
     * and starts all four loads. The loads write into the lists and adapters created in initView,
     * so those must exist before any response arrives.
     */
    @Override
    public void initData() {
        // 可视区域下边界：屏幕高度减去50dp
        screenHeightLimit = ScreenUtils.getScreenHeight(getContext()) - JfUtility.dip2px(getContext(), 50);
        // Height in pixels by which the player's top edge may sit above the screen top before the
        // scroll check pauses it. At density 3, 195dp is 585 px.
        headerOffset = JfUtility.dip2px(getContext(), 195);
        kvStore = MMKV.defaultMMKV();
        // Reads the first-show flag from the MMKV store "FIRST_SHOW" under key "FIND_FIRST". A
        // missing or empty value opens the guide screen with act=find. The flag is not written in
        // this class.
        String fristshow = MMKV.mmkvWithID("FIRST_SHOW").decodeString("FIND_FIRST");
        if (TextUtils.isEmpty(fristshow)) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "find");
            navigateTo(GuideActivity.class, bundle);
        }
        gson = new Gson();
        //加载banner图
        loadBanner();
        //加载热门课程
        loadLore(lorePage++, lorePageSize);
        //加载推荐老师
        loadTeachers();
        //加载线下培训
        loadOffline(offlinePage++, offlinePageSize);
        // Turns from 0.2 to 360 degrees around the view's centre (0.5 of its own width and
        // height). One turn takes 1000 ms at a constant speed and repeats until clearAnimation is
        // called.
        rotateAnimation = new RotateAnimation(0.2f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Creates the four backing lists and the three adapters that wrap them. Loaders later clear
     * and refill these same list objects and then call notifyDataSetChanged, so the lists must
     * never be reassigned. Ends by wiring the remaining listeners.
     */
    @Override
    protected void initView(View view) {
        //初始化存储模块
        kvStore = MMKV.defaultMMKV();
        //---------------------初始化对象
        loreList = new ArrayList<>();
        recommendList = new ArrayList<>();
        bannerImages = new ArrayList<>();
        offlineList = new ArrayList<>();
        //---------------------热门课程recyclerview的适配器
        rcvLore.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // One centre-crop option set shared by every lesson cover load.
        final RequestOptions options = new RequestOptions().centerCrop();
        loreAdapter = new BaseQuickAdapter<FindLoreListResult.ResultDataBean, BaseViewHolder>(R.layout.item_find_lore, loreList) {
            @Override
            protected void convert(BaseViewHolder holder, FindLoreListResult.ResultDataBean item) {
                bindLore(holder, item);
            }

            // Fills one lesson row and rebinds all of its click listeners. Rows are recycled, so
            // every bind must set the text, images, follow state and listeners again for the
            // current bean.
            protected void bindLore(final BaseViewHolder holder, final FindLoreListResult.ResultDataBean item) {
                RecyclerView relatedList = (RecyclerView) holder.getView(R.id.rcv_related);
                ImageView iv_face = (ImageView) holder.getView(R.id.iv_face);
                ImageView iv_cover = (ImageView) holder.getView(R.id.iv_cover);
                FrameLayout mFlPlay = (FrameLayout) holder.getView(R.id.fl_play);
                LinearLayout ll_attention = (LinearLayout) holder.getView(R.id.ll_attention);
                ImageView playIcon = (ImageView) holder.getView(R.id.iv_play);
                holder.setText(R.id.tv_title, item.getTitle());
                // The watch count arrives as a string and is parsed as a long before formatting. A
                // non-numeric value throws NumberFormatException while the row is bound.
                holder.setText(R.id.tv_watchNum, JfUtility.formatNum(Long.valueOf(Long.parseLong(item.getWatchNum()))) + "次播放");
                // The duration string is parsed as an int for TimeFormatter, so the same parsing
                // rule applies.
                holder.setText(R.id.tv_play_time, TimeFormatter.formatDuration(Integer.parseInt(item.getDuration())));
                // The cover field may hold several addresses separated by ';', and only the first
                // one, trimmed, is loaded. For example, "a.jpg; b.jpg" loads "a.jpg", and a value
                // with no ';' is used whole.
                String imgurl = item.getLateralCover().split(";")[0].trim();

                Glide.with(context).load(imgurl).apply(options).into(iv_cover);
                Glide.with(context).load(item.getTeacherHeadImage()).apply(new RequestOptions().circleCrop()
                        .error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(iv_face);
                holder.setText(R.id.tv_nickname, item.getTeacherName());
                // "1" shows the followed style and "0" shows the follow style with a '+'. Any
                // other value sets neither, so a recycled view keeps whatever the previous bean
                // left there.
                if (item.getAttent().equals("1")) {
                    holder.setText(R.id.tv_attent, "已关注");
                    holder.setText(R.id.tv_attent_icon, "");
                    ll_attention.setBackgroundResource(R.drawable.shape_home_already_bg);
                } else if (item.getAttent().equals("0")) {
                    holder.setText(R.id.tv_attent, "关注");
                    holder.setText(R.id.tv_attent_icon, "+");
                    ll_attention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                }
                //关注老师
                ll_attention.setOnClickListener(v -> {
                    //是否登录
                    if (!JfUtility.isLogin()) {
                        // When the user is not logged in, the tap opens the login dialog and sends
                        // nothing.
                        navigateTo(LoginDialogActivity.class);
                        return;
                    }
                    // The request body is {"comm": ..., "attentId": teacher uid}, Gson-encoded
                    // into the one "data" form field. The same endpoint serves both follow and
                    // unfollow, and the local state flips only after success.
                    Map<String, Object> params = new HashMap<>();
                    params.put("comm", JfUtility.getCommMap(getActivity()));
                    params.put("attentId", item.getUid());
                    Disposable request = EasyHttp.post("usera/attention")
                            .baseUrl("https://api.service.example/timeKnowledge/")
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("data", new Gson().toJson(params))
                            .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                                @Override
                                public void onError(ApiException e) {
                                    showToast(e.getMessage());
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // The followed bean itself is updated, and its row is looked
                                    // up by the bean's current index in the list.
                                    int beanIndex = getData().indexOf(item);
                                    // The flip reads item's state.
                                    // Example: "0" becomes "1" after a successful follow.
                                    if (item.getAttent().equals("1")) {
                                        item.setAttent("0");
                                    } else if (item.getAttent().equals("0")) {
                                        item.setAttent("1");
                                    }
                                    // A bean that is no longer in the adapter's list gives index
                                    // -1, so no row is redrawn.
                                    if (beanIndex >= 0) {
                                        notifyItemChanged(beanIndex, item);
                                    }
                                }
                            });
                    // Kept so that onDestroy can pass it to EasyHttp.cancelSubscription together with the other
                    // requests.
                    requestList.add(request);
                });
                //头像点击
                iv_face.setOnClickListener(v -> {
                    // Tapping the avatar opens that teacher's profile with the uid.
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    navigateTo(OtherInfoActivity.class, bundle);
                });
                //精选课程中更多的介绍的点击
                holder.getView(R.id.iv_more).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("loreId", item.getKid());
                    bundle.putString("bid", item.getBid());
                    navigateTo(LoreDetailActivity.class, bundle);
                });

                // Passes this row's own icon and frame, so playVideo spins the right icon and adds
                // the player to this row.
                mFlPlay.setOnClickListener(v -> {
                    playVideo(playIcon, mFlPlay, item.getKid(), item.getBid());
                });
                //相关图片列表的处理
                relatedList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // A new horizontal adapter for the related images is built on every bind and
                // replaces the one the recycled row held before.
                BaseQuickAdapter relatedAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_find_lore_related, null) {
                    @Override
                    protected void convert(BaseViewHolder holder, String item) {
                        bindRelatedCover(holder, item);
                    }

                    protected void bindRelatedCover(BaseViewHolder holder, String item) {
                        Glide.with(getActivity()).load(item).into((ImageView) holder.getView(R.id.iv_image));
                    }
                };
                // Gaps of 4dp and 11dp, converted to pixels for SpaceItemDecoration.
                int space1 = JfUtility.dip2px(context, 4);
                int space2 = JfUtility.dip2px(context, 11);
                // The spacing decoration is added on the first bind only, so a rebind keeps one.
                if (relatedList.getItemDecorationCount() == 0) {
                    relatedList.addItemDecoration(new SpaceItemDecoration(space1, space2, space2));
                }
                relatedList.setAdapter(relatedAdapter);
            }
        };
        rcvLore.setAdapter(loreAdapter);
        // With nested scrolling off, the list is moved by the outer NestedScrollView, so the
        // scroll listener in bindListeners sees all of this scrolling.
        rcvLore.setNestedScrollingEnabled(false);
        // The position indexes loreList, which is the adapter's own data list, so it matches the
        // tapped row.
        loreAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("loreId", loreList.get(position).getKid());
            bundle.putString("bid", loreList.get(position).getBid());
            navigateTo(LoreDetailActivity.class, bundle);
        });

        //---------------------线下培训recyclerview的适配器
        rcvOffline.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Builds the offline training rows from offlineList in the same way as the lesson rows.
        offlineAdapter = new BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder>(R.layout.item_find_offline, offlineList) {
            @Override
            protected void convert(BaseViewHolder holder, OfflineResult.ListBean item) {
                bindOffline(holder, item);
            }

            // Fills one offline row with its cover, title, status line, price and sign-up count.
            protected void bindOffline(BaseViewHolder holder, OfflineResult.ListBean item) {
                // Same first-entry rule as the lesson covers: split on ';' and load the first
                // trimmed part.
                String[] split = item.getLateralCover().split(";");
                String imgurl = split[0].trim();
                RoundedImageView iv_img = holder.getView(R.id.iv_image);
                Glide.with(context).load(imgurl).into(iv_img);
                ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
                TextView tv_rmk = ((TextView) holder.getView(R.id.tv_rmk));
                // Status "6" gives "进行中·address" and "7" gives "已结束·address". Any other status
                // shows the start time, as in "startTime开始·address".
                if (item.getStatus().equals("6")) {
                    tv_rmk.setText("进行中·" + item.getAdress());
                } else if (item.getStatus().equals("7")) {
                    tv_rmk.setText("已结束·" + item.getAdress());
                } else {
                    holder.setText(R.id.tv_rmk, item.getStartTime() + "开始·" + item.getAdress());
                }
                // The price string is divided by 100. "1990" shows as ￥19.9, and "2000" shows as
                // ￥20.0 because a double's string form always keeps a decimal.
                double money = Double.parseDouble(item.getActualPrice()) / 100;
                ((TextView) holder.getView(R.id.tv_money)).setText("￥" + money);
                // The sale count is parsed as a long before formatting, so a non-numeric value
                // throws NumberFormatException here.
                holder.setText(R.id.tv_sign_up, JfUtility.formatNum(Long.valueOf(Long.parseLong(item.getSaleNumber()))) + "人已报名");
            }
        };
        rcvOffline.setAdapter(offlineAdapter);
        rcvOffline.setNestedScrollingEnabled(false);
        // The position indexes offlineList, and the offline detail screen receives only the kid.
        offlineAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("kid", offlineList.get(position).getKid());
            navigateTo(OfflineDetailActivity.class, bundle);

        });
        // 点击更多跳转到更多线下培训
        tvOfflineMore.setOnClickListener(v -> {
            navigateTo(OfflineActivity.class, new Bundle());
        });

        //---------------------推荐老师recyclerview的适配器
        rcvRecommend.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Builds the horizontal teacher cards from recommendList. Follow works as in the lesson
        // rows, but this path also has a double-tap guard.
        recommendAdapter = new BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder>(R.layout.item_find_recommend_image, recommendList) {
            @Override
            protected void convert(BaseViewHolder holder, FindRecommendResult.ResultDataBean item) {
                bindRecommend(holder, item);
            }

            protected void bindRecommend(final BaseViewHolder holder, final FindRecommendResult.ResultDataBean item) {
                LinearLayout recyAttention = (LinearLayout) holder.getView(R.id.ll_attention);
                // The photo value is turned into a string and trimmed before Glide loads it.
                String url = item.getTruingPhoto().toString().trim();
                Glide.with(context).load(url).into((ImageView) holder.getView(R.id.iv_image));
                // "1" shows the followed style and "0" shows the follow style. Other values leave
                // the recycled view as it was.
                if (item.getAttention().equals("1")) {
                    holder.setText(R.id.tv_attention, "已关注");
                    holder.setText(R.id.tv_add, "");
                    recyAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                } else if (item.getAttention().equals("0")) {
                    holder.setText(R.id.tv_attention, "关注");
                    holder.setText(R.id.tv_add, "+");
                    recyAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                }
                //用户点击关注或取消关注
                recyAttention.setOnClickListener(v -> {
                    // A fast repeat tap on the same view is dropped before the login check, so it
                    // sends no second toggle request.
                    if (ButtonUtils.isFastDoubleClick(recyAttention)) return;
                    //是否登录
                    if (!JfUtility.isLogin()) {
                        navigateTo(LoginDialogActivity.class);
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("comm", JfUtility.getCommMap(getActivity()));
                    params.put("attentId", item.getUid());
                    Disposable request = EasyHttp.post("usera/attention")
                            .baseUrl("https://api.service.example/timeKnowledge/")
                            .cacheMode(CacheMode.NO_CACHE)
                            .params("data", new Gson().toJson(params))
                            .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                                @Override
                                public void onError(ApiException e) {
                                    showToast(e.getMessage());
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    // Same rule as the lore follow handler above.
                                    int beanIndex = getData().indexOf(item);
                                    if (item.getAttention().equals("1")) {
                                        item.setAttention("0");
                                    } else if (item.getAttention().equals("0")) {
                                        item.setAttention("1");
                                    }
                                    if (beanIndex >= 0) {
                                        notifyItemChanged(beanIndex, item);
                                    }
                                }
                            });
                    // Kept in requestList so onDestroy cancels it if it is still running.
                    requestList.add(request);

                });
            }
        };

        // Gaps of 5dp and 10dp. The decoration is added once here because this list is set up only
        // once.
        int space1 = JfUtility.dip2px(context, 5);
        int space2 = JfUtility.dip2px(context, 10);
        rcvRecommend.addItemDecoration(new SpaceItemDecoration(space1, space2, space2));
        rcvRecommend.setAdapter(recommendAdapter);
        // Runs last because its listeners use recommendAdapter and views bound by ButterKnife.
        bindListeners();
    }

    /**
     * Stops the spinner on the previous row and takes the player out of the previous row's frame.
     * It then starts the spinner on the tapped row and asks for play info. On success the player
     * is set up, kept hidden and added to the tapped frame. onPlayerPrepared later stops the
     * spinner and shows it.
     */
    private void playVideo(ImageView icon, final FrameLayout container, String kid, String bid) {
        // A play-info request that is still pending is passed to EasyHttp.cancelSubscription before a new one starts.
        if (playAuthPending) {
            EasyHttp.cancelSubscription(playAuthRequest);
        }
        // Set before the request is sent, so a second tap made before a response arrives cancels
        // this one.
        playAuthPending = true;
        // Puts the previous row's icon back to its idle image, so only one row shows the spinner.
        if (playingIcon != null) {
            playingIcon.clearAnimation();
            playingIcon.setImageResource(idleImageRes);
            playingIcon = null;
        }
        icon.setImageResource(playingImageRes);
        icon.startAnimation(rotateAnimation);
        // The player is removed from the old frame before the response adds it to the new one.
        // Android's addView throws IllegalStateException for a child that still has a parent.
        if (playerContainer != null) {
            if (videoPlayer != null) {
                // Only stops playback here. The instance is kept and reused for the next row,
                // unlike the release done on refresh and hide.
                videoPlayer.stopPlayback();
                playerContainer.removeView(videoPlayer);
            }
            EasyHttp.cancelSubscription(bannerRequest);
            playerContainer = null;
        }
        playingIcon = icon;
        playerContainer = container;
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("kid", kid);
        params.put("bid", bid);
        // The request body is {"comm": ..., "kid": ..., "bid": ...}, identifying the tapped
        // lesson.
        playAuthRequest = EasyHttp.post("recommendca/playAuth")
                .baseUrl("https://api.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<PlayAuthResult>() {
                    @Override
                    public void onSuccess(PlayAuthResult result) {
                        playAuthPending = false;
                        if (result != null) {
                            // The player is created on the first success and reused afterwards,
                            // and it registers this fragment for player callbacks.
                            if (videoPlayer == null) {
                                videoPlayer = new FindVideoPlayer(getContext());
                                videoPlayer.setVideoPlayerCallback(FindFragment2.this);
                            }
                            // Type "1" selects the VIDEO mode, and any other value selects TAPE.
                            if (result.getType().equals("1")) {
                                videoPlayer.setPlayerType(FindVideoPlayer.PlayerType.VIDEO);
                            } else {
                                videoPlayer.setPlayerType(FindVideoPlayer.PlayerType.TAPE);
                            }

                            // Kept hidden while the media loads, so the row still shows its cover
                            // and spinner until onPlayerPrepared.
                            videoPlayer.setVisibility(View.GONE);
                            videoPlayer.setTotalDuration(TimeFormatter.formatDuration(result.getDuration()));
                            videoPlayer.setPlayAmount(result.getWatchNum() + "次播放");
                            videoPlayer.playVideo(result.getTitle(), result.getLateralCover(), result.getMediaResource());
                            // Added to the frame recorded by the latest playVideo call.
                            playerContainer.addView(videoPlayer);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // On failure the pending flag is cleared and the spinning icon goes back
                        // to its idle image, so the row can be tapped again.
                        playAuthPending = false;
                        playingIcon.clearAnimation();
                        playingIcon.setImageResource(idleImageRes);
                    }
                });

    }

    /**
     * Wires the clicks for the teacher row and the "more" links, the two refresh buttons, and the
     * scroll check that pauses the player.
     */
    private void bindListeners() {
        //-----推荐老师的条目点击事件
        recommendAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            // The position indexes recommendList, the teacher adapter's own data list.
            bundle.putString("uid", recommendList.get(position).getUid());
            navigateTo(OtherInfoActivity.class, bundle);
        });
        tvRecommendMore.setOnClickListener(view -> {
            navigateTo(MoreRecActivity.class);
        });
        //更多课程
        tvMoreLore.setOnClickListener(view -> {
            navigateTo(MoreLoreActivity.class);
        });
        // Before new lesson rows replace the current ones, the player is released, detached and
        // set to null, and the spinner icon is reset. The next play then builds a fresh player.
        llCrefreshLore.setOnClickListener(view -> {
            EasyHttp.cancelSubscription(bannerRequest);
            if (playerContainer != null) {
                // When a row holds the frame but no player exists yet, the tap returns here and no
                // new page is loaded.
                if (videoPlayer == null) return;
                videoPlayer.release();
                playerContainer.removeView(videoPlayer);
                playingIcon.clearAnimation();
                playingIcon.setImageResource(idleImageRes);
                videoPlayer = null;
                playerContainer = null;
            }
            //热门课程的刷新
            loadLore(lorePage++, lorePageSize);
        });
        //  线下培训刷新
        llCrefreshOffline.setOnClickListener(view -> {
            // Sends the current page number and advances the counter. loadOffline sets it back to
            // 1 once the last page is reached.
            loadOffline(offlinePage++, offlinePageSize);
        });

        // On each scroll step while a player exists, the player's screen position is checked and
        // playback pauses once it leaves the visible band.
        mNestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (videoPlayer != null) {
                    viewBounds = getViewBounds(videoPlayer);
                    Log.d("FindFragment2", viewBounds[1] + "-----" + screenHeightLimit);
                    // The player stays playing while its top y plus headerOffset is above 0 and y
                    // is at most screenHeightLimit. With a 2000 px screen at density 3, the limit
                    // is 1850 and the offset is 585. So y = -500 keeps playing, while y = -600 and
                    // y = 1900 pause.
                    if (viewBounds[1] + headerOffset > 0 && viewBounds[1] <= screenHeightLimit) {
                        return;
                    }
                    // Reached on every scroll event while the player is out of the band, so
                    // pausePlayback may be called many times in a row.
                    videoPlayer.pausePlayback();
                }
            }
        });

    }

    /**
     * Screen height minus 50dp, in pixels, set in initData. It is the lowest top y that still
     * counts as visible.
     */
    private int screenHeightLimit; // 滚动后控件在屏幕能显示的下边界
    /**
     * Latest result of getViewBounds for the player; the scroll check reads only its y entry.
     */
    private int[] viewBounds; // view的边界数组
    private int headerOffset; //控件头部高度

    /**
     * Returns {x, y, width, height}, with x and y read from the screen position. Width and height
     * come from measuring with UNSPECIFIED specs, so they are the view's desired size and not its
     * laid-out size.
     */
    public int[] getViewBounds(View view) {
        int[] bounds = new int[4];
        int[] contentViewYx = new int[2];
        view.getLocationOnScreen(contentViewYx);//获取contentView坐标
        bounds[0] = contentViewYx[0];
        bounds[1] = contentViewYx[1];
        //通知测量
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bounds[2] = view.getMeasuredWidth();
        bounds[3] = view.getMeasuredHeight();
        return bounds;
    }

    //------------------------------------------------加载banner图
    private void loadBanner() {
        // Fetches the banner list, fills bannerImages from each entry's image, and starts the
        // Banner with a 5000 ms delay and a click handler that opens a screen chosen by each
        // entry's type.
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        Disposable request = EasyHttp.post("discoverca/queryBannerList")
                .baseUrl("https://api.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindBannnerListResult>() {
                    @Override
                    public void onSuccess(FindBannnerListResult result) {
                        //解析接口返回的值
                        bannerResult = result;
                        //每次调用前先将原始图片数组清空
                        bannerImages.clear();
                        //循环遍历取出图片
                        for (int x = 0; x < result.getResultData().size(); x++) {
                            bannerImages.add(result.getResultData().get(x).getImage());
                        }
                        banner.setImages(bannerImages)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(5000)
                                .setIndicatorGravity(7)
                                .setOnBannerListener(position -> {
                                    // Guards against a click on an empty banner.
                                    if (bannerImages.size() == 0) return;
                                    Bundle bundle = new Bundle();
                                    // The meaning of link depends on type. "2" is a short-video
                                    // id, "3" is a user uid, "4" is a JSON object, "5" is a web
                                    // URL and "7" is an offline kid. "1" does nothing, "6" opens
                                    // the teacher application screen, and unknown types fall
                                    // through and do nothing.
                                    switch (result.getResultData().get(position).getType()) {
                                        case "1": //bannner位无操作
                                            break;
                                        case "2": //打开小视频
                                            bundle.putString("vid", result.getResultData().get(position).getLink());
                                            navigateTo(SvideoPlayActivity.class, bundle);
                                            break;
                                        case "3": //打开他人主页
                                            bundle.putString("uid", result.getResultData().get(position).getLink());
                                            navigateTo(OtherInfoActivity.class, bundle);
                                            break;
                                        case "4": //跳转到精彩课程
                                            // Type "4" links are Gson-parsed into LinkResult, so a
                                            // link such as {"kid":"k1","bid":"b1"} opens lesson k1
                                            // in bid b1.
                                            LinkResult link = new Gson().fromJson(result.getResultData().get(position).getLink(), LinkResult.class);
                                            bundle.putString("loreId", link.getKid());
                                            bundle.putString("bid", link.getBid());
                                            navigateTo(LoreDetailActivity.class, bundle);
                                            break;
                                        case "5": //跳转链接
                                            bundle.putString("url", result.getResultData().get(position).getLink());
                                            navigateTo(GlobalWebActivity.class, bundle);
                                            break;
                                        case "6": //跳转到申请老师
                                            navigateTo(LoreApplyActivity.class);
                                            break;
                                        case "7"://跳转到线下培训详情
                                            bundle.putString("kid", result.getResultData().get(position).getLink());
                                            navigateTo(OfflineDetailActivity.class, bundle);
                                            break;

                                    }
                                }).start();
                        // An empty banner list hides the whole banner area. Nothing in this class
                        // makes it visible again.
                        if (bannerImages.size() == 0) {
                            rlViewpager.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });

        // Kept for cancellation in onDestroy.
        requestList.add(request);
    }

    /**
     * 加载热门课程
     */
    public void loadLore(int pageNumber, int pageSize) {
        // Sends {"comm": ..., "page": {"pageNumber": n, "pageSize": 3}}. A non-empty page replaces
        // the whole lesson list, so each refresh swaps in the next three lessons instead of adding
        // to them.
        Map<String, Integer> pages = new HashMap<>();
        pages.put("pageNumber", pageNumber); //当前页码
        pages.put("pageSize", pageSize); //每页显示数量
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("page", pages);
        Disposable request = EasyHttp.post("discoverca/knowledgeSelection")
                .baseUrl("https://api.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindLoreListResult>() {
                    @Override
                    public void onSuccess(FindLoreListResult result) {
                        if (result != null && result.getResultData() != null) {
                            // An empty page keeps the current rows; the next refresh asks for page 1.
                            if (result.getResultData().isEmpty()) {
                                lorePage = 1;
                                return;
                            }
                            // Clear and addAll on the same list object keep the adapter's data
                            // reference valid.
                            loreList.clear();
                            loreList.addAll(result.getResultData());
                            loreAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requestList.add(request);
    }

    /**
     * 加载线下培训
     */
    private void loadOffline(int pageNumber, int pageSize) {
        // Requests one offline page with the same body shape as loadLore and replaces the whole
        // list with the result. When the requested page number reaches the server's page count,
        // the counter is set to 1, so the next tap starts over.
        Map<String, Integer> pages = new HashMap<>();
        pages.put("pageNumber", pageNumber); //当前页码
        pages.put("pageSize", pageSize); //每页显示数量
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("page", pages);
        Disposable request = EasyHttp.post("discoverca/recommendKnowOffline")
                .baseUrl("https://api.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OfflineResult>() {
                    @Override
                    public void onSuccess(OfflineResult result) {
                        if (result != null && result.getList() != null) {
                            // With 3 pages, the response to page 3 sets offlinePage to 1 even
                            // though the call had already advanced it to 4.
                            if (pageNumber >= result.getPages()) {
                                offlinePage = 1;
                            }
                            // An empty list from the server still clears the rows, unlike the
                            // lesson loader, which keeps its rows on an empty page.
                            List<OfflineResult.ListBean> list = result.getList();
                            offlineList.clear();
                            offlineList.addAll(list);
                            offlineAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requestList.add(request);
    }

    public void loadTeachers() {
        // Always asks for page 1 with 6 teachers. It runs from initData and again on every
        // onResume, and each response replaces the row, including follow states.
        Map<String, Integer> pages = new HashMap<>();
        pages.put("pageNumber", 1); //当前页码
        pages.put("pageSize", 6); //每页显示数量
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("page", pages);
        Disposable request = EasyHttp.post("discoverca/recomandTeacher")
                .baseUrl("https://api.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindRecommendResult>() {
                    @Override
                    public void onSuccess(FindRecommendResult result) {
                        if (result != null && result.getResultData() != null) {
                            recommendList.clear();
                            recommendList.addAll(result.getResultData());
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requestList.add(request);
    }

    // 一定要释放里面用的资源
    @Override
    public void onDestroy() {
        // Cancels every Disposable collected in requestList, including requests that already
        // finished.
        super.onDestroy();
        for (Disposable disposable : requestList) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerError(int errorCode, String errorMsg) {

    }

    @Override
    public void onPlayerPrepared() {
        // Called by the player once media is ready. It stops the spinner, restores the idle icon
        // and shows the player that was kept hidden.
        playingIcon.clearAnimation();
        playingIcon.setImageResource(idleImageRes);
        videoPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, cancels the play-info request, resets the spinner icon, releases and
        // detaches the player, and sets both player and frame to null. The next play then builds a
        // new player.
        super.onHiddenChanged(hidden);
        if (hidden) {
            EasyHttp.cancelSubscription(bannerRequest);
            EasyHttp.cancelSubscription(playAuthRequest);
            if (playerContainer != null) {
                // Same early return as the lesson refresh: a frame without a player leaves the
                // icon and frame as they are.
                if (videoPlayer == null) return;
                playingIcon.clearAnimation();
                playingIcon.setImageResource(idleImageRes);
                videoPlayer.release();
                playerContainer.removeView(videoPlayer);
                videoPlayer = null;
                playerContainer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the teacher row each time the fragment resumes.
        loadTeachers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses but keeps the player in its row, so it can be resumed after onResume.
        if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
        // Cancels any pending play-info request, so it does not add a player while the fragment is
        // paused.
        EasyHttp.cancelSubscription(playAuthRequest);
    }

    //-------------------------------------------------banner图片加载器
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads with the application context, so the request is tied to the application's
            // lifecycle and not to the screen. The same image is used as both placeholder and
            // error image.
            Glide.with(context.getApplicationContext()).load(path)
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.error_bg).error(R.drawable.error_bg))
                    .into(imageView);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflates with a null root, so the layout's own layout_ attributes are not applied at
        // inflation time.
        return inflater.inflate(R.layout.fragment_find, null);
    }
}
