/*
 * Shows another user's profile in a collapsing header with four paged lists, or a full-screen web
 * page for items of video type "2", and switches between the two on each CEvent.RefreshPages
 * received through EventBus. Profile fields are filled first from the event's list item through
 * the handler, and later from the hisPersonInfo request that pull-to-refresh starts. Both paths
 * write the same header views and the shared fields otherUid, attentionState, headImage,
 * accountNumber and praiseNum. The four child fragments get the viewed uid lazily through
 * setOtherUid when this fragment becomes visible. Web page audio is started and stopped through
 * JavaScript calls tied to visibility and the lifecycle.
 */
package com.lormezo.college.fragment.home.other;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherAttentionActivity;
import com.lormezo.college.activity.home.OtherFenceActivity;
import com.lormezo.college.activity.home.ReportActivity;
import com.lormezo.college.activity.mine.MineAttentionActivity;
import com.lormezo.college.activity.mine.MineFansActivity;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.OtherInfoResult;
import com.lormezo.college.result.RecommendResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.CardShareDialog;
import com.lormezo.college.view.MenuPopup;
import com.lormezo.college.view.PraiseDialog;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListener;
import com.just.agentweb.download.Extra;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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
 * Registers with EventBus in initData and unregisters in onDestroy. EventBus rejects a second
 * register of the same subscriber, so initData must run once per instance.
 */
public class OtherOrAdFragment extends BaseFragment {

    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.ll_attention_top)
    LinearLayout llAttentionTop;
    @BindView(R.id.tv_attention_top)
    TextView tvAttentionTop;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.view_radio_line)
    View viewRadioLine;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.iv_web_back)
    ImageView ivWebBack;
    @BindView(R.id.tv_web_title)
    TextView tvWebTitle;
    @BindView(R.id.ll_web_content)
    LinearLayout llWebContent;
    @BindView(R.id.view_web_top)
    View viewWebTop;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_fence_num)
    TextView tvFenceNum;
    @BindView(R.id.toolban)
    Toolbar toolban;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.iv_invisible_bg)
    ImageView ivInvisibleBg;
    @BindView(R.id.view_face_bg)
    View viewFaceBg;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.ll_lv_two)
    LinearLayout llLvTwo;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_nickname_top)
    TextView tvNicknameTop;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_add_top)
    TextView tvAddTop;
    @BindView(R.id.tv_attentionnum)
    TextView tvAttentionnum;
    @BindView(R.id.tv_fence)
    TextView tvFence;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_like_num)
    LinearLayout llLikeNum;
    @BindView(R.id.ll_attention_num)
    LinearLayout llAttentionNum;
    @BindView(R.id.ll_fence_num)
    LinearLayout llFenceNum;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.ctl_tab)
    ConstraintLayout ctlTab;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.constraint_content)
    ConstraintLayout constraintContent;
    @BindView(R.id.panel_lyt)
    ConstraintLayout panelLyt;
    @BindView(R.id.rb_work)
    RadioButton rbWork;
    @BindView(R.id.rb_lore)
    RadioButton rbLore;
    @BindView(R.id.rb_study)
    RadioButton rbStudy;
    @BindView(R.id.rb_like)
    RadioButton rbLike;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Distance in pixels the app bar collapses before the toolbar turns fully opaque. It is set
     * once after the first layout as clTop height minus toolbar height, and it is 0 until then.
     */
    private int scrollRange;
    /**
     * Half of the refresh header's current pull offset. onHeaderMoving uses it to move the top
     * background.
     */
    private int scrollOffset = 0;
    /**
     * Subtracted from scrollOffset when the top background is moved. Nothing in this class changes
     * it, so the background moves by scrollOffset alone.
     */
    private int headerOffset = 0;
    /**
     * Praise count kept as the raw string so the praise dialog can quote it. Both fillUserInfo and
     * requestUserInfo overwrite it.
     */
    private String praiseNum = "0";
    private String accountNumber = "0";
    private CardShareDialog shareDialog;
    private AlertDialog blacklistDialog;
    /**
     * Gates lazyLoadData so the uid is pushed to the tabs once per profile. fillUserInfo resets it
     * to false, so the next time the fragment becomes visible the new uid is pushed again.
     */
    private boolean dataLoaded = false;
    /**
     * Uid of the profile on screen. It is empty until the first non-web event arrives. It is
     * compared with the stored "userid" to tell the user's own profile apart and hide the follow
     * controls.
     */
    private String otherUid = "";
    /**
     * "0" means not followed; any other value counts as followed. The follow click flips it
     * between "0" and "1".
     */
    private String attentionState = "0";
    private OtherInfoResult otherInfo;
    private String headImage;
    private MenuPopup popupMenu;
    /**
     * Collects the Disposable of every request started here, one entry per call.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * Created on the first web item by loadWebPage and destroyed when a non-web item arrives, so
     * null means no web view currently exists.
     */
    private AgentWeb agentWeb;
    private RxPermissions rxPermissions;
    /**
     * The order is work, lore, study, like. It must match the order of the fragments list so that
     * button index i and pager page i refer to the same tab.
     */
    private ArrayList<RadioButton> radioButtons;
    private FragmentTabAdapter pagerAdapter;
    private WorkFragment workFragment;
    private LoreFragment loreFragment;
    private StudyFragment studyFragment;
    private LikeFragment likeFragment;
    private MMKV kv;

    @Override
    public void initData() {
        // Pairs with the unregister call in onDestroy. The subscription delivers onEvent on the
        // main thread.
        rxPermissions = new RxPermissions(activity);
        EventBus.getDefault().register(this);
        kv = MMKV.defaultMMKV();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_other_or_ad, null);
    }

    @Override
    protected void initView(View rootView) {
        // Spacer as tall as the status bar so the header content starts below it.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(activity)));
        // Gives the web panel the same status-bar spacer.
        viewWebTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(activity)));
        radioButtons = new ArrayList<>();
        radioButtons.add(rbWork);
        radioButtons.add(rbLore);
        radioButtons.add(rbStudy);
        radioButtons.add(rbLike);
        //初始化导航指示箭头
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        lp.leftToLeft = radioButtons.get(0).getId();
        lp.rightToRight = radioButtons.get(0).getId();
        viewRadioLine.setLayoutParams(lp);
        // performClick goes through onViewClicked to selectTab, so the first tab is checked by the
        // same path as a user tap.
        radioButtons.get(0).performClick();
        //初始化tabLayout调节器
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("作品");
        tabTitles.add("知识");
        tabTitles.add("学习");
        tabTitles.add("喜欢");
        // A single Bundle is shared by all four children. It carries otherUid as it is at view
        // creation, which is empty unless an event arrived earlier. Later uid changes reach the
        // children only through setOtherUid.
        Bundle bundle = new Bundle();
        bundle.putString("otherUid", otherUid);
        workFragment = new WorkFragment();
        workFragment.setArguments(bundle);
        loreFragment = new LoreFragment();
        loreFragment.setArguments(bundle);
        studyFragment = new StudyFragment();
        studyFragment.setArguments(bundle);
        likeFragment = new LikeFragment();
        likeFragment.setArguments(bundle);
        fragments.add(workFragment);
        fragments.add(loreFragment);
        fragments.add(studyFragment);
        fragments.add(likeFragment);
        // The children are attached to this fragment's child manager, so they live and die with
        // it.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), activity, fragments, tabTitles);
        vpPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page alive while another is shown, so lists
        // are not rebuilt when swiping.
        vpPager.setOffscreenPageLimit(4);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the buttons in step with swipes. The click ends in setCurrentItem for the
                // page that is already current, which does not fire onPageSelected again, so the
                // two paths do not loop.
                radioButtons.get(i).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        clTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the offset listener is added only once. Adding it
                // on every layout pass would stack duplicate listeners.
                clTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: clTop 600 px tall with a 150 px toolbar gives a scrollRange of 450.
                scrollRange = clTop.getHeight() - toolban.getHeight();
                ablBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                    //背景透明度
                    int posY = Math.abs(verticalOffset);
                    if (posY <= 0) {
                        toolban.setBackgroundColor(Color.argb(0, 14, 16, 37));
                    } else {
                        if (posY > 0 && posY <= scrollRange) {
                            // Alpha scales linearly with the collapsed distance. With scrollRange
                            // 450, posY 90 gives 90/450*255 = 51, and any posY past 450 takes the
                            // fully opaque branch. The RGB part stays fixed.
                            float percentage = ((float) posY / (float) scrollRange) * 255;
                            toolban.setBackgroundColor(Color.argb((int) percentage, 14, 16, 37));
                        } else {
                            toolban.setBackgroundColor(Color.argb(255, 14, 16, 37));
                        }
                    }
                    //关注按钮
                    if (posY >= scrollRange / 2) {
                        collapsingToolbar.setContentScrimResource(R.color.color_background_bar);
                        ivRight.setVisibility(View.GONE);
                        if (!otherUid.equals(kv.decodeString("userid"))) {
                            llAttentionTop.setVisibility(View.VISIBLE);
                        }
                        tvNicknameTop.setTextColor(Color.argb(255, 255, 255, 255));
                    } else {
                        tvNicknameTop.setTextColor(Color.argb(0, 255, 255, 255));
                        collapsingToolbar.setContentScrimResource(R.color.transparent);
                        ivRight.setVisibility(View.VISIBLE);
                        llAttentionTop.setVisibility(View.GONE);
                    }
                });
            }
        });
        //刷新组件
        ClassicsHeader header = new ClassicsHeader(activity);
        // The header is styled with white accents on a white_00 background and a translating
        // spinner. It is given a height of 200 on the next line.
        header.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle_white))
                .setSpinnerStyle(SpinnerStyle.Translate)
                .setAccentColor(getResources().getColor(R.color.color_white))
                .setTextSizeTime(11.0F)
                .setTextTimeMarginTop(10.0F)
                .setTextSizeTitle(15.0F)
                .setBackgroundColor(getResources().getColor(R.color.color_white_00));
        refreshLayout.setRefreshHeader(header, ViewGroup.LayoutParams.MATCH_PARENT, 200);
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads the profile and reloads all four tab lists for the current uid.
        // refreshLayout.finishRefresh() in both request callbacks ends the spinner.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            requestUserInfo();
            if (workFragment != null) {
                workFragment.setOtherUid(otherUid);
            }
            if (loreFragment != null) {
                loreFragment.setOtherUid(otherUid);
            }
            if (studyFragment != null) {
                studyFragment.setOtherUid(otherUid);
            }
            if (likeFragment != null) {
                likeFragment.setOtherUid(otherUid);
            }
        });
        // Drives the parallax on the top background while the refresh header is pulled.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, boolean toDis, float dragRate, int offset, int max, int height) {
                // Integer division halves the pull, so the background trails the header: an offset
                // of 201 moves it by 100 px.
                scrollOffset = offset / 2;
                ivTopBg.setTranslationY(scrollOffset - headerOffset);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);

            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);

            }
        });
        // Built once and kept in blacklistDialog. Confirming shows a success toast and cancelling
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("拉黑此人后，TA的视频不会再推荐给你，确定要拉黑吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            showToast("拉黑成功");
        });
        builder.setNegativeButton("取消", (dialog, which) -> {

        });
        blacklistDialog = builder.create();
    }


    /**
     * One handler for every clickable view in the header, tab bar and web panel. The tab buttons
     * reach it through performClick as well as through taps.
     */
    @OnClick({
            R.id.iv_left,
            R.id.ll_attention,
            R.id.ll_attention_top,
            R.id.rb_work,
            R.id.rb_lore,
            R.id.rb_study,
            R.id.rb_like,
            R.id.iv_right,
            R.id.iv_web_back,
            R.id.ll_like_num,
            R.id.ll_attention_num,
            R.id.ll_fence_num})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_left:
                // Posts a page-switch event with index 1 for whoever hosts this fragment.
                EventBus.getDefault().post(new CEvent.setCurrentPager(1));
                break;
            case R.id.ll_attention:
            case R.id.ll_attention_top:
                // A guest is sent to the login screen and the follow state is not touched.
                if (!JfUtility.isLogin()) {
                    navigateTo(LoginDialogActivity.class);
                    break;
                }
                // Both follow buttons check the fast-click guard against llAttention, so a second
                // tap on either one inside the guard window is dropped.
                if (ButtonUtils.isFastDoubleClick(llAttention)) {
                    break;
                }
                // The full and compact follow buttons are flipped together before the request goes
                // out. For example, state "0" becomes "1", and both buttons get the followed
                // background, the followed text and a hidden plus sign.
                if (attentionState.equals("0")) {
                    attentionState = "1";
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                    llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttentionTop.setText("已关注");
                    tvAddTop.setVisibility(View.GONE);
                } else {
                    attentionState = "0";
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                    llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttentionTop.setText("关注");
                    tvAddTop.setVisibility(View.VISIBLE);
                }
                // The body carries only the target uid and no follow flag, so the same call is
                // sent for both directions. An error shows a toast, and the flip made above stays
                // on screen.
                requestAttention(otherUid);
                break;
            case R.id.rb_work:
                selectTab(rbWork);
                break;
            case R.id.rb_lore:
                selectTab(rbLore);
                break;
            case R.id.rb_study:
                selectTab(rbStudy);
                break;
            case R.id.rb_like:
                selectTab(rbLike);
                break;
            case R.id.iv_right:
                showSharePopup();
                break;
            case R.id.iv_web_back:
                // History is cleared a second later while the web view stays loaded. Leaving it
                // uncleared would let earlier pages remain in its back history.
                agentWeb.getWebCreator().getWebView().postDelayed(() -> {
                    agentWeb.getWebCreator().getWebView().clearHistory();
                }, 1000);
                EventBus.getDefault().post(new CEvent.setCurrentPager(1));
                break;
            case R.id.ll_like_num:
                // The dialog text is built from the nickname currently on screen and praiseNum.
                new PraiseDialog(activity, R.style.dialog, (dialog, cancel) -> {
                }, "“" + tvNickname.getText().toString() + "”共获得" + praiseNum + "个赞").show();
                break;
            case R.id.ll_attention_num:
                // The guard drops rapid repeats. The user's own uid opens the "mine" following
                // list; any other uid opens the other-user list, both with otherUid in the bundle.
                if (!ButtonUtils.isFastDoubleClick(llAttentionNum)) {
                    bundle = new Bundle();
                    bundle.putString("otherUid", otherUid);
                    if (otherUid.equals(MMKV.defaultMMKV().decodeString("userid"))) {
                        navigateTo(MineAttentionActivity.class, bundle);
                    } else {
                        navigateTo(OtherAttentionActivity.class, bundle);
                    }
                    break;
                }
                break;
            case R.id.ll_fence_num:
                // Same routing as the following count, but for the fans lists.
                if (!ButtonUtils.isFastDoubleClick(llFenceNum)) {
                    bundle = new Bundle();
                    bundle.putString("otherUid", otherUid);
                    if (otherUid.equals(MMKV.defaultMMKV().decodeString("userid"))) {
                        navigateTo(MineFansActivity.class, bundle);
                    } else {
                        navigateTo(OtherFenceActivity.class, bundle);
                    }
                    break;
                }
                break;
        }
    }

    private void showSharePopup() {
        // A new popup and view are inflated on each call, and popupMenu is replaced so the
        // listener below dismisses the one that is currently shown.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_homepager_pop_menu, null);
        popupMenu = new MenuPopup.Builder(getContext())
                .setView(view)// 设置ContentView
                .setOutsideTouchable(false)// 设置外部是否可点击
                .setBackgroundAlpha(0.7f)// 设置屏幕透明度
                .setOnDismissListener(() -> {

                }).create().showAsDropDown(ivRight, 0, 0);
        View.OnClickListener listener = v -> {
            // Dismisses before acting, so the popup closes whichever item was picked.
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            switch (v.getId()) {
                case R.id.menu1:
                    // Storage permission is asked for on every share. The share dialog is created
                    // once and reused, with fresh arguments taken from the header views and from
                    // the fields the profile sources last wrote.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    if (shareDialog == null) {
                                        shareDialog = new CardShareDialog();
                                    }
                                    Bundle infoBundle = new Bundle();
                                    infoBundle.putString("title", "名片分享");
                                    infoBundle.putString("content", tvSign.getText().toString());
                                    infoBundle.putString("image", headImage);
                                    infoBundle.putString("nickname", tvNickname.getText().toString());
                                    infoBundle.putString("tenarkId", accountNumber);
                                    shareDialog.setArguments(infoBundle);
                                    shareDialog.show(activity.getSupportFragmentManager(), "sharecard");
                                } else {
                                    showToast("权限获取失败,分享功能将无法正常使用");
                                }
                            });
                    break;
                case R.id.menu2:
                    // Report is offered only once a uid is known; with an empty otherUid the click
                    // does nothing beyond closing the popup.
                    if (!TextUtils.isEmpty(otherUid)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "用户");
                        bundle.putString("userId", otherUid);
                        navigateTo(ReportActivity.class, bundle);
                    }
                    break;
            }
        };
        view.findViewById(R.id.menu1).setOnClickListener(listener);
        view.findViewById(R.id.menu2).setOnClickListener(listener);
    }

    //定位四个常规跳页用的rb
    private void selectTab(RadioButton rb) {
        // Buttons are compared by reference. The matching index both checks the button and selects
        // the pager page of the same index, and every other button is unchecked.
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i) != rb) {
                radioButtons.get(i).setChecked(false);
            } else {
                radioButtons.get(i).setChecked(true);
                vpPager.setCurrentItem(i);
            }
        }
        //移动导航指示箭头
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        // Constraining both edges to the chosen button centres the indicator under it.
        lp.leftToLeft = rb.getId();
        lp.rightToRight = rb.getId();
        viewRadioLine.setLayoutParams(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.RefreshPages refresh) {
        RecommendResult.ListBean bean = refresh.getBean();
        // Items of video type "2" open the web panel, and the profile stays as it was. The bean's
        // video type must not be null.
        if (bean.getVideoType().equals("2")) {
            loadWebPage(bean);
        } else {
            // Leaving the web panel destroys the web view, empties its container and clears the
            // web disk cache, so the next web item starts from a fresh instance.
            if (agentWeb != null) {
                agentWeb.getWebCreator().getWebView().clearHistory();
                agentWeb.destroy();
                agentWeb = null;
                llWeb.removeAllViews();
                AgentWebConfig.clearDiskCache(getContext());
            }
            llWebContent.setVisibility(View.GONE);
            // A repeat of the uid already shown changes nothing. A new uid updates otherUid and
            // attentionState immediately, while the header views are filled when the handler
            // message is processed.
            if (!otherUid.equals(bean.getUid())) {
                otherUid = bean.getUid();
                attentionState = bean.getAttent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                // The bean travels as a Serializable in the message's Bundle. handleMessage reads
                // it back under the same "bean" key.
                Message msg = new Message();
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    //填充个人信息数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs on the thread that created the handler, the main thread for a fragment field.
            // fillUserInfo therefore runs on a later pass of the message queue, after onEvent has
            // returned.
            RecommendResult.ListBean bean = (RecommendResult.ListBean) msg.getData().getSerializable("bean");
            fillUserInfo(bean);
        }
    };

    private void loadWebPage(RecommendResult.ListBean bean) {
        tvWebTitle.setText(bean.getTitle());
        llWebContent.setVisibility(View.VISIBLE);
        // The first web item builds the web view inside llWeb with match-parent size (-1, -1),
        // strict security checks and this class's settings, then starts loading playUrl.
        if (agentWeb == null) {
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setAgentWebWebSettings(createWebSettings())
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .createAgentWeb()
                    .ready()
                    .go(bean.getPlayUrl());
            // These settings are applied after go() has already started the first load. They
            // enable DOM storage, file access and an 8 MB (8*1024*1024 bytes) app cache in the
            // app's cache directory.
            WebSettings settings = agentWeb.getWebCreator().getWebView().getSettings();
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
            settings.setAppCachePath(appCachePath);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
        } else {
            // Later web items reuse the view. History is cleared a second after the new load
            // starts so earlier pages do not stay in its back history.
            agentWeb.getWebCreator().getWebView().loadUrl(bean.getPlayUrl());
            agentWeb.getWebCreator().getWebView().postDelayed(() -> {
                agentWeb.getWebCreator().getWebView().clearHistory();
            }, 1000);
        }
    }

    private void fillUserInfo(RecommendResult.ListBean bean) {
        // A new profile starts fully expanded, with no animation, and on the first tab.
        ablBar.setExpanded(true, false);
        selectTab(rbWork);
        headImage = bean.getHeadImage();
        Glide.with(activity).load(bean.getHeadImage()).apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
        tvNickname.setText(bean.getUserName());
        tvNicknameTop.setText(bean.getUserName());
        // The age is shown as the number followed by the age suffix; a null age would show as
        // "null" before the suffix.
        tvAge.setText(bean.getAge() + "岁");
        if (!TextUtils.isEmpty(bean.getCity())) {
            llAddress.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
        }
        tvAddress.setText(bean.getCity());
        accountNumber = bean.getAccountNumber();
        tvTenarkNo.setText("账号：" + bean.getAccountNumber());
        // Writes this profile's sex into the default MMKV store under "sex".
        kv.encode("sex", bean.getSex());
        if (bean.getSex().equals("1")) {
            ivSex.setImageResource(R.drawable.icon_sex_male);
        } else {
            ivSex.setImageResource(R.drawable.icon_sex_female);
        }
        tvSign.setText(bean.getSign());
        // Only "0" shows the not-followed look; any other value, including "1", shows the followed
        // look.
        if (bean.getAttent().equals("0")) {
            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
            tvAttention.setText("关注");
            tvAdd.setVisibility(View.VISIBLE);
            llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
            tvAttentionTop.setText("关注");
            tvAddTop.setVisibility(View.VISIBLE);
        } else {
            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
            tvAttention.setText("已关注");
            tvAdd.setVisibility(View.GONE);
            llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
            tvAttentionTop.setText("已关注");
            tvAddTop.setVisibility(View.GONE);
        }
        // Follow controls are hidden when the profile's uid equals the stored "userid". The bean's
        // uid must not be null.
        if (bean.getUid().equals(kv.decodeString("userid"))) {
            llAttentionTop.setVisibility(View.GONE);
            llAttention.setVisibility(View.GONE);
        } else {
            llAttentionTop.setVisibility(View.VISIBLE);
            llAttention.setVisibility(View.VISIBLE);
        }
        //知识等级
        if (bean.getUserType().equals("2")) {
            // User type "2" shows the level badge. Grades "1", "2" and "3" map to bronze, silver
            // and gold backgrounds and titles, and any other grade keeps whatever background and
            // text the badge had before.
            kv.encode("isTeacher", true);
            llLv.setVisibility(View.VISIBLE);
            switch (bean.getTeacherGrade()) {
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
        praiseNum = bean.getUserPraiseNum();
        // Each count must be a decimal integer string; Long.parseLong throws on null, empty or
        // non-numeric text. formatNum then turns the long into the display text.
        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(bean.getUserPraiseNum())));
        tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(bean.getAttentNum())));
        tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(bean.getFansNum())));
        rbWork.setText("作品 0");
        rbLore.setText("知识 0");
        rbStudy.setText("活动 0");
        rbLike.setText("喜欢 0");
        rbWork.setText("作品 " + JfUtility.formatNum(Long.parseLong(bean.getOpusNum())));
        rbLore.setText("知识 " + JfUtility.formatNum(Long.parseLong(bean.getKnoledgeNum())));
        rbStudy.setText("学习 " + JfUtility.formatNum(Long.parseLong(bean.getStudyNum())));
        rbLike.setText("喜欢 " + JfUtility.formatNum(Long.parseLong(bean.getLikeNum())));
        // Empties the four lists so the previous user's items are not shown. They reload once
        // lazyLoadData pushes the new uid.
        if (workFragment != null) {
            workFragment.clearData();
        }
        if (loreFragment != null) {
            loreFragment.clearData();
        }
        if (studyFragment != null) {
            studyFragment.clearData();
        }
        if (likeFragment != null) {
            likeFragment.clearData();
        }
        // Lets the next lazyLoadData call, on becoming visible, push the new uid to the tabs.
        dataLoaded = false;
    }

    //更新个人信息
    private void requestUserInfo() {
        // The JSON body wraps the shared "comm" map and the target uid. It is sent as a single
        // "data" form parameter with caching off.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> map2 = JfUtility.getCommMap(getActivity());
        map.put("comm", map2);
        map.put("otherUid", otherUid);
        Disposable disposable = EasyHttp.post("recommendca/hisPersonInfo")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<OtherInfoResult>() {
                    @Override
                    public void onSuccess(OtherInfoResult result) {
                        // Replaces the fields that the event path filled, so a later share or
                        // praise dialog uses the server's values.
                        otherInfo = result;
                        attentionState = result.getAttention();
                        headImage = result.getHeadImage();
                        accountNumber = result.getAccountNumber();
                        Glide.with(activity).load(result.getHeadImage()).apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
                        tvNickname.setText(result.getNickName());
                        tvNicknameTop.setText(result.getNickName());
                        // Several of the viewed user's values are written into the default MMKV
                        // store under the keys shown below.
                        kv.encode("nickname", result.getNickName());
                        tvAge.setText(result.getAge() + "岁");
                        kv.encode("birthday", result.getBirthday());
                        if (!TextUtils.isEmpty(result.getCity())) {
                            llAddress.setVisibility(View.VISIBLE);
                        } else {
                            llAddress.setVisibility(View.GONE);
                        }
                        tvAddress.setText(result.getCity());
                        kv.encode("city", result.getCity());
                        accountNumber = result.getAccountNumber();
                        tvTenarkNo.setText("账号：" + result.getAccountNumber());
                        kv.encode("tenArk", result.getAccountNumber());
                        kv.encode("sex", result.getSex());
                        if (result.getSex().equals("1")) {
                            ivSex.setImageResource(R.drawable.icon_sex_male);
                        } else {
                            ivSex.setImageResource(R.drawable.icon_sex_female);
                        }
                        kv.encode("lv", result.getUserLevel());
                        tvSign.setText(result.getSign());
                        kv.encode("sign", result.getSign());
                        // The server's uid decides whether the follow controls appear, by the same
                        // comparison with the stored "userid" as in fillUserInfo.
                        if (result.getUid().equals(kv.decodeString("userid"))) {
                            llAttentionTop.setVisibility(View.GONE);
                            llAttention.setVisibility(View.GONE);
                        } else {
                            llAttentionTop.setVisibility(View.VISIBLE);
                            llAttention.setVisibility(View.VISIBLE);
                        }
                        // The compact and full follow buttons are set in two separate branches on
                        // the same value. "0" gives the not-followed look to each.
                        if (result.getAttention().equals("0")) {
                            llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            tvAttentionTop.setText("关注");
                            tvAddTop.setVisibility(View.VISIBLE);
                        } else {
                            llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                            tvAttentionTop.setText("已关注");
                            tvAddTop.setVisibility(View.GONE);
                        }
                        if (result.getAttention().equals("0")) {
                            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                            tvAttention.setText("关注");
                            tvAdd.setVisibility(View.VISIBLE);
                        } else {
                            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                            tvAttention.setText("已关注");
                            tvAdd.setVisibility(View.GONE);
                        }
                        //知识等级
                        if (result.getUserType().equals("2")) {
                            kv.encode("isTeacher", true);
                            llLv.setVisibility(View.VISIBLE);
                            switch (result.getTeacherGrade()) {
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
                        praiseNum = result.getPraiseNum();
                        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(result.getPraiseNum())));
                        tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(result.getAttentionNum())));
                        tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(result.getFansNum())));
                        // Visibility "1" removes the icon from the study tab; any other value puts
                        // homepage_icon on its left. The like tab follows the same rule.
                        if (result.getStudyVisible().equals("1")) {
                            rbStudy.setCompoundDrawables(null, null, null, null);
                        } else {
                            rbStudy.setCompoundDrawables(getResources().getDrawable(R.drawable.homepage_icon), null, null, null);
                        }
                        if (result.getEnjoyVisible().equals("1")) {
                            rbLike.setCompoundDrawables(null, null, null, null);
                        } else {
                            rbLike.setCompoundDrawables(getResources().getDrawable(R.drawable.homepage_icon), null, null, null);
                        }
                        rbWork.setText("作品 " + JfUtility.formatNum(Long.parseLong(result.getOpusNum())));
                        rbLore.setText("知识 " + JfUtility.formatNum(Long.parseLong(result.getKnoledgeNum())));
                        rbStudy.setText("学习 " + JfUtility.formatNum(Long.parseLong(result.getStudyNum())));
                        rbLike.setText("喜欢 " + JfUtility.formatNum(Long.parseLong(result.getLikeNum())));
                        // Ends the pull-to-refresh spinner on success. onError does the same, so
                        // the spinner stops either way.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Shows the library's error message and leaves every field and view as it
                        // was.
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh();
                    }
                });
        requests.add(disposable);
    }

    /**
     * Sends the follow toggle for attentId with the shared "comm" map, using the same
     * JSON-in-"data" form as the profile request.
     */
    private void requestAttention(String attentId) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> map2 = JfUtility.getCommMap(getActivity());
        map.put("comm", map2);
        map.put("attentId", attentId);
        Disposable disposable = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app-server.example/timeKnowledge/")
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
     * Extends the library's default settings only to route downloads through this class's
     * downloadListener.
     */
    public IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                // Keeps the AgentWeb instance so setDownloader can reach its permission
                // interceptor. It must be bound before setDownloader runs, otherwise mAgentWeb is
                // still null.
                this.mAgentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, android.webkit.DownloadListener downloadListener) {
                // Casts the web view's context to Activity, so the web view must be created from
                // an Activity context.
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(),
                                webView,
                                OtherOrAdFragment.this.downloadListener,
                                this.mAgentWeb.getPermissionInterceptor()));
            }
        };
    }

    //下载监听
    protected DownloadListener downloadListener = new DownloadListener() {

        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {

            // Each download is set up for resume support, parallel parts, a notification progress
            // indicator, auto-open and forced download. The connect timeout is 6000 ms, the block
            // limit is 10*60*1000 = 600000 ms, and there is no overall time limit.
            extra.setBreakPointDownload(true)//设置断点续传
                    .setConnectTimeOut(6000)//设置连接超时
                    .setBlockMaxTime(10 * 60 * 1000)
                    .setDownloadTimeOut(Long.MAX_VALUE)//下载最大时长
                    .setParallelDownload(true)
                    .setEnableIndicator(true)//开启通知栏下载进度提示
                    .addHeader("Cookie", "xx")//自定义请求头
                    .setAutoOpen(true)//下载完成自动打开文件
                    .setForceDownload(true);//强制下载

            // Returning false lets the library go on with the download using the settings just
            // made.
            return false;
        }

        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            // Percent of bytes received: 512 of 2048 gives 25. A length of 0 makes the float
            // division infinite, and the int cast clamps that to Integer.MAX_VALUE.
            int mProgress = (int) ((loaded / Float.valueOf(length)) * 100);
            super.onProgress(url, loaded, length, usedTime);
        }

        @Override
        public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
            // Returns false for every finished or failed download, whatever its result.
            return false;
        }

    };

    /**
     * Becoming visible pushes the uid to the tabs and resumes the web view, calling the page's
     * "openMusic" only while the web panel is showing. Becoming hidden calls "closeMusic" and
     * pauses the web view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadData();
            if (agentWeb != null) {
                if (llWebContent.getVisibility() == View.VISIBLE) {
                    agentWeb.getJsAccessEntrace().quickCallJs("openMusic");
                }
                agentWeb.getWebCreator().getWebView().onResume();
            }
        } else {
            if (agentWeb != null) {
                agentWeb.getJsAccessEntrace().quickCallJs("closeMusic");
                agentWeb.getWebCreator().getWebView().onPause();
            }
        }
    }

    /**
     * Mirrors the hidden branch of setUserVisibleHint, so web audio stops whenever the fragment
     * pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getJsAccessEntrace().quickCallJs("closeMusic");
            agentWeb.getWebCreator().getWebView().onPause();
        }
    }

    /**
     * Mirrors the visible branch of setUserVisibleHint: resumes the web view and restarts audio
     * only if the web panel is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null) {
            if (llWebContent.getVisibility() == View.VISIBLE) {
                agentWeb.getJsAccessEntrace().quickCallJs("openMusic");
            }
            agentWeb.getWebCreator().getWebView().onResume();
        }
    }

    /**
     * Runs once per profile. Each existing child gets the current otherUid, and dataLoaded stays
     * true until fillUserInfo clears it.
     */
    public void lazyLoadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            if (workFragment != null) {
                workFragment.setOtherUid(otherUid);
            }
            if (loreFragment != null) {
                loreFragment.setOtherUid(otherUid);
            }
            if (studyFragment != null) {
                studyFragment.setOtherUid(otherUid);
            }
            if (likeFragment != null) {
                likeFragment.setOtherUid(otherUid);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so no further events reach a destroyed fragment. If a web view
        // exists, it is destroyed and the web disk cache is cleared.
        EventBus.getDefault().unregister(this);
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            AgentWebConfig.clearDiskCache(getContext());
        }
    }
}
