/*
 * Shows a course's video player above its catalogue list, and records how far each item has been
 * watched. initData sends two requests. The course-detail response fills the header title, the
 * blurred cover and the share image. The catalogue response flattens its sections into contentList
 * and picks a first item through onItemClick. onItemClick checks the course's purchase flag
 * against the item's free flag, then either offers a purchase or marks the item as playing, starts
 * it and asks the server for a resume position. contentList, playingPosition, contentId and
 * courseTable are shared by the adapter, the callbacks and the click handler. Every request's
 * Disposable is kept so onDestroy can cancel it.
 */
package com.lormezo.college.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.CourseDetailResult;
import com.lormezo.college.result.CourseTableResult;
import com.lormezo.college.result.VideoPlayLengthResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.ConfirmDialog;
import com.lormezo.college.view.MyJCVideoPlayerStandard;
import com.lormezo.college.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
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

/**
 * Plays a course's videos and lists its catalogue below the player. Item clicks from the adapter
 * arrive in onItemClick(View, int).
 */
public class VideoPlayActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * The player view. Its thumbnail shows the blurred course cover, and its seekToInAdvance
     * receives the resume position returned by queryWatchLength.
     */
    @BindView(R.id.videoplayer)
    MyJCVideoPlayerStandard videoplayer;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Intent extras. "id" is sent as curriulumId in every request and is part of both cache keys.
     * An optional "position" chooses the first item to play. The whole bundle is passed on to
     * CoursePayInfoActivity.
     */
    private Bundle extras;
    /**
     * These point into the list header built by addHeaderView, not into the item rows. The detail
     * callback fills the title and the catalogue callback fills the count.
     */
    private TextView tvTitle, tvCourseNum;
    /**
     * Stays null until the detail request succeeds; onViewClicked returns early until then.
     */
    private CourseDetailResult courseDetail;
    /**
     * The latest catalogue response. Its getIsBuy value decides the lock icons in convert and the
     * purchase prompt in onItemClick.
     */
    private CourseTableResult courseTable;

    /**
     * The flattened catalogue that backs the adapter. playingPosition and every index passed to
     * onItemClick refer to positions in this list.
     */
    private List<CourseTableResult.DataListBean.ContentListBean> contentList;
    private BaseQuickAdapter<CourseTableResult.DataListBean.ContentListBean, BaseViewHolder> adapter;

    /**
     * Set from the cover bitmap once it loads. If it is still null when sharing starts,
     * onViewClicked builds it from the cover URL instead.
     */
    private UMImage shareImage;
    /**
     * Index in contentList of the highlighted, playing item, or -1 before anything plays.
     * onItemClick ignores a click on this same index and uses it to clear the previous item's play
     * flag.
     */
    private int playingPosition = -1;
    private String contentId;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Every request adds its Disposable here so onDestroy can cancel whatever is still pending.
     */
    private List<Disposable> disposables = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_video_play);
    }

    @Override
    public void initView() {
        setTouchEnabled(false);
        // Registration lets the @Subscribe handlers below receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        extras = getIntent().getExtras();
        videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MyJCVideoPlayerStandard.setVideoImageDisplayType(1);
        // Sizes the top spacer view to the status-bar height.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));
        contentList = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CourseTableResult.DataListBean.ContentListBean, BaseViewHolder>(R.layout.item_videoplay_course, contentList) {
            @Override
            protected void convert(BaseViewHolder helper, CourseTableResult.DataListBean.ContentListBean item) {
                // Layout positions count header rows, so the header count is subtracted to get the
                // contentList index. With one header, layout position 3 becomes index 2, which is
                // compared with index 1 to see whether the section changed.
                int headerCount = adapter.getHeaderLayoutCount();
                int position = helper.getLayoutPosition() - headerCount;
                View viewItem = helper.getView(R.id.tv_yuan);
                View viewTop = helper.getView(R.id.v_top);
                if (position > 0) {
                    viewTop.setVisibility(View.VISIBLE);
                    // the chapter title is shown only on the first item of each section
                    if (item.getSectionTitle().equals(contentList.get(position - 1).getSectionTitle())) {
                        helper.setVisible(R.id.tv_chapter, false);
                        viewItem.setVisibility(View.INVISIBLE);
                    } else {
                        helper.setVisible(R.id.tv_chapter, true);
                        viewItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.setVisible(R.id.tv_chapter, true);
                    viewItem.setVisibility(View.VISIBLE);
                    viewTop.setVisibility(View.GONE);
                }
                // Placeholder rows made for empty sections have no contentId. For those the
                // content row is hidden and only the chapter title remains.
                if (!TextUtils.isEmpty(item.getContentId())) {
                    helper.setVisible(R.id.ll_content, true);
                    ImageView ivTri = helper.getView(R.id.iv_tri);
                    TextView tvTitle = helper.getView(R.id.tv_title);
                    if (item.isPlay()) {
                        tvTitle.setTextColor(getResources().getColor(R.color.green_00));
                        ivTri.setImageResource(R.drawable.icon_tri_select);
                    } else {
                        ivTri.setImageResource(R.drawable.icon_tri_normal);
                        tvTitle.setTextColor(getResources().getColor(R.color.black_8b));
                    }
                    // The lock is hidden once the course is bought ("1"). Otherwise it is hidden
                    // only for free items ("0"). For example, isBuy "0" with isFree "1" shows the
                    // lock, the same case in which onItemClick opens the purchase prompt.
                    if (courseTable.getIsBuy().equals("1")) {
                        helper.setVisible(R.id.iv_lock, false);
                    } else {
                        if (item.getIsFree().equals("0")) {
                            helper.setVisible(R.id.iv_lock, false);
                        } else {
                            helper.setVisible(R.id.iv_lock, true);
                        }
                    }
                } else {
                    helper.setVisible(R.id.ll_content, false);
                }
                helper.setText(R.id.tv_chapter, item.getSectionTitle());
                helper.setText(R.id.tv_title, item.getContentTitle());
            }
        };
        adapter.setOnRecyclerViewItemClickListener(this);
        rvList.setAdapter(adapter);
        // The header is added after the adapter is attached, and addHeaderView also sets tvTitle
        // and tvCourseNum, which the request callbacks write to.
        addHeaderView();
    }

    @Override
    public void initData() {
        // The course detail load hides this progress when it finishes. A catalogue response alone
        // leaves it showing.
        showProgress(true, "");
        // The two requests are independent, and either response may arrive first.
        loadCourseDetail();
        loadCourseTable();
    }

    @Override
    public void initListener() {
        // onDestroy unregisters this receiver.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes each request collected in disposables.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
        EventBus.getDefault().unregister(this);
        // Stops and releases any video the player library still holds.
        JZVideoPlayer.releaseAllVideos();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // While media is playing, clicking the start button toggles it to pause. Any exception
            // from the player is only logged.
            if (cn.jzvd.JZMediaManager.isPlaying()) {
                videoplayer.startButton.performClick();
            }
        } catch (Exception e) {
            Log.e(className, "onPause: " + e.getMessage());
        }
    }

    private void addHeaderView() {
        // The header is inflated without a parent, so its layout params are set explicitly before
        // it is added.
        View headerView = getLayoutInflater().inflate(R.layout.item_videoplay_top, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headerView);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvCourseNum = (TextView) headerView.findViewById(R.id.tv_course_num);
    }

    @Subscribe
    public void onEvent(CEvent.PaySus event) {
        loadCourseTable();
    }

    @Subscribe
    public void onEvent(CEvent.GetVideoCur event) {
    }

    @Subscribe
    public void onEvent(CEvent.UploadVideoCur event) {
        // The player gives milliseconds and the record is sent in whole seconds. For example,
        // 95500 is sent as "95". Nothing is sent when the position is zero or less.
        long currentPosition = videoplayer.getCurrentPositionWhenPlaying();
        if (currentPosition > 0) {
            reportWatchRecord("" + currentPosition / 1000);
        }
    }

    private void reportWatchRecord(String lengthOfTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("curriulumId", extras.getString("id"));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        // contentId is the item last started in onItemClick. It stays null until something has played.
        params.put("contentId", contentId);
        params.put("lengthOfTime", lengthOfTime);
        // The watch record is posted without caching. A failure only shows a toast, and success is
        // ignored.
        Disposable disposable = EasyHttp.post("watch/addWatchRecord")
                .baseUrl("https://learning.example/api/")
                .params("data", new Gson().toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Asks where the current contentId was left off. It must run after contentId is assigned,
     * because the request sends that id.
     */
    private void queryWatchLength() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("curriulumId", extras.getString("id"));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        params.put("contentId", contentId);
        Disposable disposable = EasyHttp.post("watch/queryWatchLength")
                .baseUrl("https://learning.example/api/")
                .params("data", new Gson().toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<VideoPlayLengthResult>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(VideoPlayLengthResult result) {
                        // The server reports seconds and the player expects milliseconds. The
                        // 1000L factor makes the product a long, so 95 becomes 95000.
                        videoplayer.seekToInAdvance = result.getLengthOfTime() * 1000L;
                    }
                });
        disposables.add(disposable);
    }

    private void loadCourseDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("curriulumId", extras.getString("id"));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        // The cache key combines the class name, the path and the course id, so each course keeps
        // its own cached detail.
        Disposable disposable = EasyHttp.post("curriulum/introduce")
                .baseUrl("https://learning.example/api/")
                .params("data", new Gson().toJson(params))
                .cacheKey(this.getClass().getSimpleName() + "curriulum/introduce" + extras.getString("id"))
                .execute(new SimpleCallBack<CourseDetailResult>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        dismissProgressDelayed();
                    }

                    @Override
                    public void onSuccess(CourseDetailResult result) {
                        courseDetail = result;
                        // Loads the cover, blurred with radius 10, into the player thumbnail,
                        // using a placeholder while loading and on error.
                        RequestBuilder<Drawable> into = Glide.with(getApplicationContext()).load(result.getCurriulum().getCover());
                        into.apply(new RequestOptions().bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10))
                                .placeholder(R.drawable.placeholder750_422)
                                .error(R.drawable.placeholder750_422)).into(videoplayer.thumbImageView);
                        tvTitle.setText("课程标题：" + result.getCurriulum().getTitle());
                        dismissProgressDelayed();
                        // Loads the cover a second time as a Bitmap, only to build the share
                        // image.
                        Glide.with(getApplicationContext()).asBitmap()
                                .load(courseDetail.getCurriulum().getCover())
                                .into(new SimpleTarget() {

                                    @Override
                                    public void onResourceReady(Object resource,
                                                                Transition transition) {
                                        saveShareImage((Bitmap) resource, transition);
                                    }

                                    public void saveShareImage(Bitmap saveBitmap, Transition<? super Bitmap> glideAnimation) {
                                        shareImage = new UMImage(VideoPlayActivity.this, saveBitmap);
                                    }
                                });
                    }
                });
        disposables.add(disposable);
    }

    private void loadCourseTable() {
        Map<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(this));
        params.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        params.put("curriulumId", extras.getString("id"));
        // Cached per course under a key built like the detail key.
        Disposable disposable = EasyHttp.post("curriulum/catalogue")
                .baseUrl("https://learning.example/api/")
                .params("data", new Gson().toJson(params))
                .cacheKey(this.getClass().getSimpleName() + "curriulum/catalogue" + extras.getString("id"))
                .execute(new SimpleCallBack<CourseTableResult>() {

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CourseTableResult result) {
                        courseTable = result;
                        // Clearing the list first means a reload after payment replaces the
                        // catalogue instead of appending to it.
                        contentList.clear();
                        // flatten the sections into one list; a section without content gets a placeholder item
                        for (int i = 0; i < result.getDataList().size(); i++) {
                            if (result.getDataList().get(i).getContentList().size() > 0) {
                                for (int j = 0; j < result.getDataList().get(i).getContentList().size(); j++) {
                                    // Copies the section-level fields onto each item, so convert
                                    // and onItemClick can read isFree and sectionTitle straight
                                    // from a row.
                                    result.getDataList().get(i).getContentList().get(j).setIsFree(result.getDataList().get(i).getIsFree());
                                    result.getDataList().get(i).getContentList().get(j).setSectionTitle(result.getDataList().get(i).getSectionTitle());
                                    result.getDataList().get(i).getContentList().get(j).setCurriulumId(result.getDataList().get(i).getCurriulumId());
                                    result.getDataList().get(i).getContentList().get(j).setSectionId(result.getDataList().get(i).getSectionId());
                                    result.getDataList().get(i).getContentList().get(j).setStatus(result.getDataList().get(i).getStatus());
                                    result.getDataList().get(i).getContentList().get(j).setId(result.getDataList().get(i).getId());
                                    contentList.add(result.getDataList().get(i).getContentList().get(j));
                                }
                            } else {
                                // An empty section becomes one placeholder item carrying the
                                // section's fields. It has no contentId, so the section title
                                // still shows but nothing can play.
                                List<CourseTableResult.DataListBean.ContentListBean> beens1 = new ArrayList<>();
                                CourseTableResult.DataListBean.ContentListBean bean = new CourseTableResult.DataListBean.ContentListBean();
                                bean.setIsFree(result.getDataList().get(i).getIsFree());
                                bean.setSectionTitle(result.getDataList().get(i).getSectionTitle());
                                bean.setCurriulumId(result.getDataList().get(i).getCurriulumId());
                                bean.setSectionId(result.getDataList().get(i).getSectionId());
                                bean.setStatus(result.getDataList().get(i).getStatus());
                                bean.setId(result.getDataList().get(i).getId());
                                beens1.add(bean);
                                result.getDataList().get(i).setContentList(beens1);
                                contentList.addAll(result.getDataList().get(i).getContentList());
                            }
                        }
                        // The count includes placeholder items from empty sections.
                        tvCourseNum.setText("共" + contentList.size() + "个课程");
                        adapter.notifyDataSetChanged();
                        // Without a "position" extra, the first free item ("0") is started. For
                        // isFree values "1", "0", "0", index 1 plays. If no item is free, index 0
                        // is tried, which opens the purchase prompt when the course is not bought.
                        if (extras.getString("position") == null) {
                            for (int i = 0; i < contentList.size(); i++) {
                                if (contentList.get(i).getIsFree().equals("0")) {
                                    VideoPlayActivity.this.onItemClick((View) null, i);
                                    return;
                                }
                            }
                            if (!contentList.isEmpty()) {
                                VideoPlayActivity.this.onItemClick((View) null, 0);
                            }
                        } else {
                            // The extra is parsed as an index into the flattened contentList.
                            VideoPlayActivity.this.onItemClick((View) null, Integer.parseInt(extras.getString("position")));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Handles both real row clicks and the automatic pick made after the catalogue loads. A click
     * on the index already playing does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (playingPosition != position) {
            // A paid item ("1") in a course that is not bought ("0") opens a confirm dialog.
            // Confirming opens the purchase screen with the same extras.
            if (contentList.get(position).getIsFree().equals("1") && courseTable.getIsBuy().equals("0")) {
                ConfirmDialog tipsDialog = new ConfirmDialog(this, R.style.dialog, "此章节为收费章节,请前往购买观看。", new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            Intent intent = new Intent(VideoPlayActivity.this, CoursePayInfoActivity.class);
                            intent.putExtras(extras);
                            startActivity(intent);
                        }
                    }
                });
                tipsDialog.setDialogTitle("温馨提示").setNegativeText("暂不购买").setPositiveText("立即购买").show();
            } else {
                // Only items with a contentId can play, so placeholder rows are ignored.
                if (!TextUtils.isEmpty(contentList.get(position).getContentId())) {
                    contentId = contentList.get(position).getContentId();
                    // Clears the old item's highlight before marking the new one, so at most one
                    // item is flagged as playing.
                    if (playingPosition != -1) {
                        contentList.get(playingPosition).setPlay(false);
                    }
                    contentList.get(position).setPlay(true);
                    playingPosition = position;
                    adapter.notifyDataSetChanged();
                    // The item's title goes into the object array passed to setUp.
                    videoplayer.setUp(contentList.get(position).getFileUrl(), 0, new Object[]{contentList.get(position).getContentTitle()});
                    // When the stored "interstatus" flag is "true", playback starts directly.
                    // Otherwise it goes through the player's start button click.
                    if (SharedPrefusUtil.getValue(VideoPlayActivity.this, "User", "interstatus", "").equals("true")) {
                        videoplayer.startVideo();
                    } else {
                        videoplayer.startButton.performClick();
                    }
                    queryWatchLength();
                }
            }
        }

    }

    /**
     * Clicks are ignored until the course detail has loaded. The back button id reaches the
     * default branch and does nothing here.
     */
    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onViewClicked(View view) {
        if (courseDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_right:
                if (shareImage == null) {
                    // Falls back to the cover URL when the bitmap has not loaded yet.
                    shareImage = new UMImage(this, courseDetail.getCurriulum().getCover());
                }
                ShareDialog shareDialog = new ShareDialog(VideoPlayActivity.this, R.style.transparentFrameWindowStyle, new ShareDialog.ShareCallback() {
                    @Override
                    public void onStart(SHARE_MEDIA type) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA type) {
                        showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA type, Throwable t) {
                        showToast("分享出错");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA type) {
                        showToast("取消分享");
                    }
                });
                // The share uses the course title, intro, cover image and a page URL built from
                // the course id.
                shareDialog
                        .setShareTitle(courseDetail.getCurriulum().getTitle())
                        .setShareDescription(courseDetail.getCurriulum().getIntro())
                        .setShareUrl("https://learning.example/api/sharehtml/class.html?abc=" + courseDetail.getCurriulum().getCurriulumId())
                        .setShareThumb(shareImage).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so its share flow can report back to the
        // ShareDialog callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity only closes when JZVideoPlayer.backPress() returns false.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Reacts to connectivity broadcasts. It pauses and asks on mobile data, and shows a toast when
     * there is no connection.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                String netWorkState = getNetworkType(context);
                if (netWorkState.equals("NETWORK_MOBILE")) {
                    try {
                        // pause on mobile data and ask before continuing, unless the user allowed it
                        if (cn.jzvd.JZMediaManager.isPlaying() && !SharedPrefusUtil.getValue(VideoPlayActivity.this, "User", "interstatus", "").equals("true")) {
                            // Pauses playback before asking whether to continue on mobile data.
                            videoplayer.startButton.performClick();
                            AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage(getResources().getString(R.string.tips_not_wifi));
                            // Continuing resumes playback and sets
                            // JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED to true.
                            builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), (dialog, which) -> {
                                dialog.dismiss();
                                videoplayer.onEvent(103);
                                videoplayer.startButton.performClick();
                                JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = true;
                            });
                            // Declining clears any fullscreen layout and releases all videos, so
                            // playback stops completely.
                            builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), (dialog, which) -> {
                                dialog.dismiss();
                                videoplayer.clearFullscreenLayout();
                                JZVideoPlayer.releaseAllVideos();
                            });
                            builder.setOnCancelListener(dialog -> dialog.dismiss());
                            builder.create().show();
                        }
                    } catch (Exception e) {
                        Log.e(className, "onReceive: " + e.getMessage());
                    }
                } else if (netWorkState.equals("NETWORK_NONE")) {
                    showToast("未检测到网络连接");
                }
            }
        }

        /**
         * Maps the active network to "NETWORK_WIFI" or "NETWORK_MOBILE". Having no network, a
         * disconnected network or any other connection type gives "NETWORK_NONE".
         */
        public String getNetworkType(Context context) {
            String netWorkType = "NETWORK_NONE";
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = "NETWORK_WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netWorkType = "NETWORK_MOBILE";
                }
            }
            return netWorkType;
        }
    }

}
