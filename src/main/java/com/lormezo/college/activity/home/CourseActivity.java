/*
 * Shows one course's detail screen: a cover image, three tabbed fragment pages, and bottom actions
 * for favoriting, starting playback, contacting support and sharing. initData builds the pager and
 * tabs. initListener then fires the detail request, whose success stores courseDetail, fills the
 * cover and the favorite state, and posts the result as an EventBus event. onViewClicked ignores
 * clicks until courseDetail is set. The course id comes from the launching intent's extras and is
 * reused by every request, and each request's Disposable is kept in requests so onDestroy can
 * cancel them.
 */
package com.lormezo.college.activity.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.R;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.fragment.home.CourseCommentFragment;
import com.lormezo.college.fragment.home.CourseSignFragment;
import com.lormezo.college.fragment.home.CourseTableFragment;
import com.lormezo.college.result.CourseDetailResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.SharedPrefusUtil;
import com.lormezo.college.utils.ToastUtils;
import com.lormezo.college.view.ConfirmDialog;
import com.lormezo.college.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener only for the favorite checkbox, which onResume wires to onClick; the
 * ButterKnife-bound onViewClicked handles the other bottom actions.
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tab_slid)
    TabLayout tabSlid;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.cb_fav)
    CheckBox cbFav;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_zixun)
    LinearLayout llZixun;
    /**
     * Page fragments in tab order; its size decides which page counts as the last one in
     * onPageSelected.
     */
    private List<Fragment> fragments;
    /**
     * Launch extras, read in initData; the "id" entry is the course id sent with every request,
     * and the whole bundle is forwarded to VideoPlayActivity.
     */
    private Bundle extras;
    @BindView(R.id.ll_fav)
    LinearLayout llFav;
    /**
     * Share thumbnail; set from the preloaded cover bitmap when Glide delivers it, or built from
     * the cover URL at share time if that has not happened yet.
     */
    private UMImage shareImage;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    /**
     * Null until the detail request succeeds; onViewClicked returns early while it is null.
     */
    private CourseDetailResult courseDetail;
    /**
     * Kept separately so the comment button can ask it whether the course was bought.
     */
    private CourseTableFragment tableFragment;
    private FragmentTabAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Disposables of every request this screen started, finished ones included; the list only
     * grows until onDestroy walks it.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_course);
    }

    @Override
    public void initData() {
        // requestCourseDetail, addCollect and removeCollect all read the course id from this
        // bundle, so it has to be set before any of them runs.
        extras = getIntent().getExtras();

        // Gives the spacer view the full width and the height returned by
        // JfUtility.getStateBarHeight.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                JfUtility.getStateBarHeight(this)));

        fragments = new ArrayList<>();
        tabTitles = new String[]{"介绍", "目录", "评价"};
        CourseSignFragment signFragment = new CourseSignFragment();
        tableFragment = new CourseTableFragment();
        CourseCommentFragment commentFragment = new CourseCommentFragment();
        // Add order fixes page order: indexes 0, 1 and 2 line up with the three entries of
        // tabTitles passed to the adapter.
        fragments.add(signFragment);
        fragments.add(tableFragment);
        fragments.add(commentFragment);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this, fragments, tabTitles);
        vpPager.setAdapter(pagerAdapter);

        // Called after setAdapter so the TabLayout builds its tabs from the adapter's pages and
        // keeps tab selection and paging in step.
        tabSlid.setupWithViewPager(vpPager);
        // Posted so the margin change runs later on the UI thread, after initData has returned and
        // the tab views built by setupWithViewPager exist.
        tabSlid.post(() -> {
            setTabIndicatorSpacing(tabSlid, 20, 20);
        });
    }

    @Override
    public void initListener() {
        // The progress indicator is closed in both the success and error callbacks of
        // requestCourseDetail. The error path also shows a toast.
        showProgress(true, "");
        requestCourseDetail();
    }

    @Override
    public void initOthers() {
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three fragments only position 2, the last page, shows the comment button;
                // every other page hides it.
                if (position == fragments.size() - 1) {
                    ivComment.setVisibility(View.VISIBLE);
                } else {
                    ivComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivComment.setOnClickListener(view -> {
            // Not guarded by courseDetail; the check relies only on tableFragment.isBought(), and
            // the course id is taken straight from extras.
            if (tableFragment.isBought()) {
                Intent intent = new Intent(this, InputCommentActivity.class);
                intent.putExtra("id", extras.getString("id"));
                startActivity(intent);
            } else {
                ToastUtils.show("需要先购买此课程才能评论");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each stored subscription through EasyHttp.cancelSubscription, whether or not it
        // has already finished.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from LoginActivity after signing in enables the
        // favorite checkbox. setOnClickListener replaces any click listener set earlier on the
        // checkbox, so its clicks reach onClick; logged-out users get a disabled checkbox instead.
        if (JfUtility.isLogin(this)) {
            cbFav.setOnClickListener(this);
            cbFav.setEnabled(true);
        } else {
            cbFav.setEnabled(false);
        }
    }

    private void requestCourseDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("curriulumId", extras.getString("id"));
        // The uid falls back to an empty string when no user id is stored under User/userid.
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        // The whole map is serialized by Gson into one JSON string sent as the data form field.
        // The cache key joins the class name, the endpoint and the course id, so for id "42" it is
        // "CourseActivitycurriulum/introduce42" and each course gets its own entry.
        Disposable apply = EasyHttp.post("curriulum/introduce")
                .baseUrl("https://courses.example/app/")
                .params("data", new Gson().toJson(map))
                .cacheKey(getClass().getSimpleName() + "curriulum/introduce" + extras.getString("id"))
                .execute(new SimpleCallBack<CourseDetailResult>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(e.getMessage());
                        dismissProgressDelayed();
                    }

                    @Override
                    public void onSuccess(CourseDetailResult courseDetailResult) {
                        // Stored first so the click handlers and the thumbnail preload below can
                        // read it.
                        courseDetail = courseDetailResult;
                        Glide.with(CourseActivity.this).load(courseDetailResult.getCurriulum().getCover())
                                .apply(new RequestOptions().placeholder(R.drawable.placeholder750_422)
                                        .error(R.drawable.placeholder750_422))
                                .into(ivImg);
                        // Only isCollect == 0 means not favorited; any other value, such as 1,
                        // marks the checkbox selected, and isSelected is what onClick later reads
                        // as the favorite state.
                        if (courseDetailResult.getIsCollect() == 0) {
                            cbFav.setSelected(false);
                        } else {
                            cbFav.setSelected(true);
                        }
                        // Posted as a CEvent.CourseDetail so any EventBus subscriber receives the
                        // same result object.
                        EventBus.getDefault().post(new CEvent.CourseDetail(courseDetailResult));
                        dismissProgressDelayed();

                        // Preload the cover as a bitmap for the share thumbnail
                        Glide.with(CourseActivity.this.getApplicationContext())
                                .asBitmap()
                                .load(courseDetail.getCurriulum().getCover())
                                .into(new SimpleTarget<Bitmap>() {
                                    // Loaded through the application context, so the request is
                                    // tied to the application's lifecycle; a share started before
                                    // the bitmap arrives uses the URL fallback in onViewClicked.
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        shareImage = new UMImage(CourseActivity.this, bitmap);
                                    }
                                });
                    }
                });
        // Tracked so onDestroy can cancel it.
        requests.add(apply);
    }


    /**
     * Gives every tab an equal share of the strip's width, with left and right margins in dp,
     * after clearing the tab's own padding. For example, left = 20 on a screen whose density is
     * 2.75 gives applyDimension 55.0, and the int cast keeps 55 px.
     */
    public void setTabIndicatorSpacing(TabLayout tabLayout, final int left, final int right) {
        Class<?> aClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Reads the private slidingTabIndicator field of TabLayout by reflection. If the field is
            // missing, the exception is printed and the tabs keep their spacing.
            tabStrip = aClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        // Needed because the field is private.
        tabStrip.setAccessible(true);

        LinearLayout tab = null;
        try {
            tab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int dp1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
        int dp2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width evenly among the tabs; the margins
            // then come out of each tab's share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = dp1;
            params.rightMargin = dp2;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Bound by ButterKnife to four views; cb_fav is among them but has no case in the switch, so
     * favorite toggling goes through onClick instead.
     */
    @OnClick({R.id.cb_fav, R.id.ll_zixun, R.id.ll_start, R.id.iv_right})
    public void onViewClicked(View view) {
        if (courseDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_start:
                // Logged-in users go to playback with the same extras, so VideoPlayActivity
                // receives the same course id; everyone else is sent to LoginActivity.
                if (JfUtility.isLogin(this)) {
                    navigateTo(VideoPlayActivity.class, extras);
                } else {
                    navigateTo(LoginActivity.class);
                }

                break;
            case R.id.ll_zixun:
                // The confirm callback copies the address shown in the dialog to the clipboard,
                // toasts and dismisses; a cancel result does nothing inside this callback.
                ConfirmDialog dialog = new ConfirmDialog(this,
                        R.style.dialog,
                        "service@mail.example",
                        (dialog1, confirm) -> {
                            if (confirm) {
                                //获取剪贴板管理器：
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText("service@mail.example");
                                showToast("已复制");
                                dialog1.dismiss();
                            }
                        });
                dialog.setTitleText("咨询邮箱").setCancelText("取消").setConfirmText("复制").show();
                break;
            case R.id.iv_right:
                // Falls back to a URL-based image when the cover bitmap preload has not finished
                // yet.
                if (null == shareImage) {
                    shareImage = new UMImage(this, courseDetail.getCurriulum().getCover());
                }
                ShareDialog shareDialog = new ShareDialog(this,
                        R.style.transparentFrameWindowStyle,
                        new ShareDialog.ShareCallback() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                showToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                showToast("分享出错");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                showToast("取消分享");
                            }
                        });
                // Title, description and link all come from courseDetail; the link ends with the
                // course's curriulumId as its query value.
                shareDialog.setShareTitle(courseDetail.getCurriulum().getTitle())
                        .setShareDescription(courseDetail.getCurriulum().getIntro())
                        .setShareUrl("https://courses.example/app/sharehtml/class.html?abc="
                                + courseDetail.getCurriulum().getCurriulumId())
                        .setShareThumb(shareImage)
                        .show();

                break;
        }
    }

    /**
     * The checkbox state is changed only after the server answers. A tap has already toggled
     * checked, so on failure both selected and checked go back to true, and on success both become
     * false. NO_CACHE keeps each change going to the server rather than a cached reply.
     */
    private void removeCollect() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        map.put("curriulumId", extras.getString("id"));
        Disposable apply = EasyHttp.post("collect/removeCollect")
                .baseUrl("https://courses.example/app/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        cbFav.setSelected(true);
                        cbFav.setChecked(true);
                        showErrorDialog("删除失败" + e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        cbFav.setSelected(false);
                        cbFav.setChecked(false);
                        // Posts a CEvent.RefrashCollect event after the favorite is removed.
                        EventBus.getDefault().post(new CEvent.RefrashCollect());
                    }
                });
        requests.add(apply);
    }

    /**
     * Mirror of removeCollect: selected and checked become true on success, and on error both are
     * reset to false and an error dialog is shown for 2000.
     */
    private void addCollect() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("uid", SharedPrefusUtil.getValue(this, "User", "userid", ""));
        map.put("curriulumId", extras.getString("id"));
        Disposable apply = EasyHttp.post("collect/addCollect")
                .baseUrl("https://courses.example/app/")
                .params("data", new Gson().toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        cbFav.setChecked(false);
                        cbFav.setSelected(false);
                        showErrorDialog("收藏失败:" + e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        cbFav.setSelected(true);
                        cbFav.setChecked(true);
                        EventBus.getDefault().post(new CEvent.RefrashCollect());
                    }
                });
        requests.add(apply);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share SDK, which needs them to finish shares
        // that go through other apps' screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Only the favorite checkbox is routed here. isSelected, set from the server state, picks
        // remove or add, and the tap is dropped when ButtonUtils.isFastDoubleClick returns true.
        switch (view.getId()) {
            case R.id.cb_fav:
                if (JfUtility.isLogin(this)) {
                    if (!ButtonUtils.isFastDoubleClick(cbFav)) {
                        if (cbFav.isSelected()) {
                            removeCollect();
                        } else {
                            addCollect();
                        }
                    }
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;
        }
    }
}
