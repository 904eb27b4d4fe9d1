/*
 * Shows another user's profile page: a collapsing header with avatar, details, counts and follow
 * buttons sits above a four-tab pager of fragments, and each fragment gets the viewed uid.
 * initData builds the tab buttons and fragments in matching order. initOthers wires the pager, the
 * toolbar fade and pull-to-refresh, then calls loadUserInfo, whose success callback fills the
 * header and installs the follow-button handlers. The tab radio buttons and the pager drive each
 * other through selectTab and onPageSelected, and the two follow buttons (header and collapsed
 * toolbar) are kept in step through the attention flag held in userInfo. Every network request is
 * kept in requests so onDestroy can cancel it.
 */
package com.lormezo.college.activity.home;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.mine.MineAttentionActivity;
import com.lormezo.college.activity.mine.MineFansActivity;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.fragment.home.other.LikeFragment;
import com.lormezo.college.fragment.home.other.LoreFragment;
import com.lormezo.college.fragment.home.other.StudyFragment;
import com.lormezo.college.fragment.home.other.WorkFragment;
import com.lormezo.college.result.OtherInfoResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.GlideUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.CardShareDialog;
import com.lormezo.college.view.MenuPopup;
import com.lormezo.college.view.PraiseDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherInfoActivity extends BaseActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolban)
    Toolbar toolban;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.rb_work)
    RadioButton rbWork;
    @BindView(R.id.rb_lore)
    RadioButton rbLore;
    @BindView(R.id.rb_study)
    RadioButton rbStudy;
    @BindView(R.id.rb_like)
    RadioButton rbLike;
    @BindView(R.id.view_radio_line)
    View viewRadioLine;
    @BindView(R.id.ctl_tab)
    ConstraintLayout ctlTab;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.ll_attention_top)
    LinearLayout llAttentionTop;
    @BindView(R.id.panel_lyt)
    ConstraintLayout panelLyt;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.iv_invisible_bg)
    ImageView ivInvisibleBg;
    @BindView(R.id.constraint_content)
    ConstraintLayout constraintContent;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.view_face_bg)
    View viewFaceBg;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.ll_like_num)
    LinearLayout llLikeNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.ll_fence_num)
    LinearLayout llFenceNum;
    @BindView(R.id.ll_attention_num)
    LinearLayout llAttentionNum;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_attentionnum)
    TextView tvAttentionnum;
    @BindView(R.id.tv_fence)
    TextView tvFence;
    @BindView(R.id.tv_fence_num)
    TextView tvFenceNum;
    @BindView(R.id.ll_lv_two)
    LinearLayout llLvTwo;
    /**
     * Holds the last popup shown so a menu click can dismiss it; it is replaced each time
     * showPopupMenu runs.
     */
    private MenuPopup popupMenu;

    /**
     * The four tab fragments are kept as fields so a pull-to-refresh can hand each of them the uid
     * again through setOtherUid.
     */
    private WorkFragment workFragment;
    private LoreFragment loreFragment;
    private StudyFragment studyFragment;
    private LikeFragment likeFragment;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_attention_top)
    TextView tvAttentionTop;
    @BindView(R.id.tv_add_top)
    TextView tvAddTop;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_attention)
    TextView tvAttention;


    /**
     * Half of the refresh header's pull distance, recomputed in onHeaderMoving and used to move
     * the top background image.
     */
    private int headerOffset = 0;
    /**
     * Subtracted from headerOffset when translating ivTopBg; nothing in this class changes it from
     * 0, so the image moves by headerOffset alone.
     */
    private int topBgOffset = 0;
    /**
     * Header height minus toolbar height, measured once after the first layout; the collapse
     * distance over which the toolbar fades from clear to opaque.
     */
    private int scrollRange;
    /**
     * Raw praise count string from the last successful load, shown in the praise dialog; "0" until
     * then.
     */
    private String praiseCount = "0";
    /**
     * Account number passed to the share card; "0" until a load succeeds.
     */
    private String accountNumber = "0";

    @BindView(R.id.tv_nickname_top)
    TextView tvNicknameTop;
    //fragment适配器
    private FragmentTabAdapter pagerAdapter;

    /**
     * Tab buttons in pager order: index i here matches index i in fragments and tabTitles, which
     * selectTab and onPageSelected rely on.
     */
    private ArrayList<RadioButton> tabButtons;
    private MMKV storage;
    private RxPermissions permissions;

    private CardShareDialog shareDialog;


    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    /**
     * Last profile loaded; null until the first success, which the collapse listener checks before
     * reading the uid. Its attention flag is flipped locally when either follow button is tapped.
     */
    private OtherInfoResult userInfo;
    private String headImage;

    /**
     * Uid of the profile being shown, read from the "uid" intent extra and sent to every fragment
     * and request.
     */
    private String otherUid = "";

    /**
     * Every request started by this screen, so onDestroy can cancel any still running; entries are
     * added on each load and follow tap and never removed.
     */
    private List<Disposable> requests = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_other_info);
    }

    @Override
    public void initData() {
        otherUid = getIntent().getStringExtra("uid");
        // Kept for the share menu, which asks for storage access before opening the card dialog.
        permissions = new RxPermissions(this);
        // Default MMKV instance, read for the stored "userid" to tell whether the profile is the
        // signed-in user's own.
        storage = MMKV.defaultMMKV();
        // The add order sets each button's tab index, so it must stay work, lore, study, like to
        // line up with the fragments added below.
        tabButtons = new ArrayList<>();
        tabButtons.add(rbWork);
        tabButtons.add(rbLore);
        tabButtons.add(rbStudy);
        tabButtons.add(rbLike);
        // Anchors the underline's left and right edges to the first tab so it sits under that tab
        // before any tap.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        layoutParams.leftToLeft = tabButtons.get(0).getId();
        layoutParams.rightToRight = tabButtons.get(0).getId();
        viewRadioLine.setLayoutParams(layoutParams);
        // Simulates a tap on the first tab so the same selection path as a user tap runs: the
        // button is checked and the pager is asked for page 0.
        tabButtons.get(0).performClick();
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("作品");
        tabTitles.add("知识");
        tabTitles.add("学习");
        tabTitles.add("喜欢");
        // One Bundle holding the uid is shared as the arguments of all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("otherUid",otherUid);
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
    }

    @Override
    public void initOthers() {
        // Sizes viewTop to full width and to the height returned by JfUtility.getStateBarHeight.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this)));

        // The adapter receives fragments and tabTitles in the same order as tabButtons.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this, fragments, tabTitles);
        vpPager.setAdapter(pagerAdapter);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab buttons in step with a swipe: clicking button i runs selectTab,
                // which checks it, moves the underline and asks the pager for the page it already
                // shows.
                tabButtons.get(position).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // scrollRange needs real heights, so it is measured on the first global layout; the
        // listener removes itself first so the measurement and the offset listener below are set
        // up only once.
        clTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Example: a 600 px clTop and a 200 px toolbar give a scrollRange of 400.
                scrollRange = clTop.getHeight() - toolban.getHeight();

                ablBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                    // verticalOffset is zero when the bar is expanded and grows negative as it
                    // collapses, so its absolute value is the distance scrolled.
                    int p = Math.abs(verticalOffset);//获取滑动的距离
                    if (p <= 0) {//完全展开,标题透明
                        toolban.setBackgroundColor(Color.argb(0, 14, 16, 37));
                    } else if (p > 0 && p <= scrollRange) {//滑动过程中
                        // Linear fade: with scrollRange 400 and p 100, alpha is 100 / 400 * 255 =
                        // 63.75, cast to 63; at p 400 it reaches 255.
                        float alpha = (float) p / (float) scrollRange * 255;
                        toolban.setBackgroundColor(Color.argb((int) alpha, 14, 16, 37));//动态设置alpha颜色实现标题颜色渐变
                    } else {//完全折叠
                        toolban.setBackgroundColor(Color.argb(255, 14, 16, 37));
                    }

                    // Switches to the collapsed look once half the range is scrolled (200 px for a
                    // range of 400), separately from the gradual fade above.
                    if (p >= (scrollRange / 2)) {//折叠状态
                        collapsingToolbar.setContentScrimResource(R.color.color_background_bar);
                        ivRight.setVisibility(View.GONE);
                        // Shows the toolbar follow button unless the loaded profile is the
                        // signed-in user's own; before any load userInfo is null, so it shows.
                        if (userInfo == null || !userInfo.getUid().equals(storage.decodeString("userid"))) {
                            llAttentionTop.setVisibility(View.VISIBLE);
                        }


                        tvNicknameTop.setTextColor(Color.argb(255, 255, 255, 255));
                    } else {//展开状态

                        // Alpha 0 keeps the toolbar nickname laid out but invisible while the
                        // header is expanded.
                        tvNicknameTop.setTextColor(Color.argb(0, 255, 255, 255));
                        collapsingToolbar.setContentScrimResource(R.color.transparent);
                        ivRight.setVisibility(View.VISIBLE);
                        llAttentionTop.setVisibility(View.GONE);
                    }
                });
            }
        });

        // The chained setters return the base header type, so the result is cast back to
        // ClassicsHeader to keep calling its own setters.
        ClassicsHeader header = new ClassicsHeader(this);
        ((ClassicsHeader) ((ClassicsHeader) ((ClassicsHeader) ((ClassicsHeader) header
                .setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle_white)))
                .setSpinnerStyle(SpinnerStyle.Translate))
                .setAccentColor(getResources().getColor(R.color.color_white))
                .setTextSizeTime(11.0F))
                .setTextTimeMarginTop(10.0F).setTextSizeTitle(15.0F))
                .setBackgroundColor(getResources().getColor(R.color.color_white_00));
        // Width -1 is MATCH_PARENT and the header is 200 tall; load-more is turned off because the
        // profile page has nothing to page through.
        refreshLayout.setRefreshHeader(header, -1, 200);
        refreshLayout.setEnableLoadMore(false);
        // A pull reloads the profile and hands the same uid to each tab fragment again;
        // loadUserInfo ends the spinner on both success and error.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            loadUserInfo();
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
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Integer halving: a pull of 121 px moves the top image down 60 px, so the
                // background follows the pull at half speed.
                headerOffset = offset / 2;
                ivTopBg.setTranslationY(headerOffset - topBgOffset);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Schedules the header to close 2000 ms later, so the spinner stops even if no
                // load callback has finished it first.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });

        loadUserInfo();
    }

    @Override
    public void initListener() {

    }

    @OnClick({ R.id.iv_left, R.id.rb_work, R.id.rb_lore, R.id.rb_study, R.id.rb_like, R.id.iv_right, R.id.ll_like_num, R.id.ll_attention_num, R.id.ll_fence_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                showPopupMenu();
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
            case R.id.ll_like_num:
                // The message quotes the nickname currently shown and praiseCount, so before a
                // load succeeds it uses the layout's text and "0".
                new PraiseDialog(this, R.style.dialog,
                        (dialog, confirmed) -> {

                        }, "“"+tvNickname.getText().toString() + "”共获得"+ praiseCount + "个赞").show();
                break;
            case R.id.ll_attention_num:
                // isFastDoubleClick on the tapped view filters rapid repeat taps so only one list
                // screen opens.
                if (!ButtonUtils.isFastDoubleClick(llAttentionNum)){
                    Bundle bundle = new Bundle();
                    bundle.putString("otherUid",otherUid);
                    // When the viewed uid equals the signed-in user's stored id, the user's own
                    // following list opens, otherwise this user's list; the fans branch below
                    // chooses the same way.
                    if (otherUid.equals(storage.decodeString("userid"))){
                        navigateTo(MineAttentionActivity.class, bundle);
                    }else {
                        navigateTo(OtherAttentionActivity.class, bundle);
                    }
                }
                break;
            case R.id.ll_fence_num:
                if (!ButtonUtils.isFastDoubleClick(llFenceNum)){
                    Bundle bundle = new Bundle();
                    bundle.putString("otherUid",otherUid);
                    if (otherUid.equals(storage.decodeString("userid"))){
                        navigateTo(MineFansActivity.class,bundle);
                    }else {
                        navigateTo(OtherFenceActivity.class,bundle);
                    }
                }
                break;
        }
    }

    /**
     * 选中tab
     */
    private void selectTab(RadioButton rb) {
        // Compares by reference: only rb is checked and the pager moves to its index, while every
        // other button is unchecked; a button not in tabButtons leaves all tabs unchecked and the
        // page unchanged.
        for (int i = 0; i < tabButtons.size(); i++) {
            if (tabButtons.get(i) != rb) {
                tabButtons.get(i).setChecked(false);
            } else {
                tabButtons.get(i).setChecked(true);
                vpPager.setCurrentItem(i);
            }
        }
        // Re-anchors both edges of the underline to the chosen button so it sits under that tab.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        layoutParams.leftToLeft = rb.getId();
        layoutParams.rightToRight = rb.getId();
        viewRadioLine.setLayoutParams(layoutParams);
    }

    private void showPopupMenu() {
        // A new menu view and popup are built on every tap; the popup is stored so the click
        // handler below can dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_homepager_pop_menu, null);
        popupMenu = new MenuPopup.Builder(this).setView(view)
                .setOutsideTouchable(false)
                .setBackgroundAlpha(0.7f)
                .setOnDismissListener(() -> {
                })
                .create().showAsDropDown(ivRight, 0, 0);

        View.OnClickListener listener = v -> {
            // Dismisses the menu before acting, so it closes whether the user shares or reports.
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            switch (v.getId()) {
                case R.id.menu1:
                    // The card share needs storage write access; the callback runs after the user
                    // answers the request, and a denial only shows a toast.
                    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                        if (aBoolean) {
                            // The dialog fragment is created once and reused; each share replaces
                            // its arguments with the current signature, avatar URL, nickname and
                            // account number.
                            if (shareDialog == null) {
                                shareDialog = new CardShareDialog();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "名片分享");
                            bundle.putString("content", tvSign.getText().toString());
                            bundle.putString("image", headImage);
                            bundle.putString("nickname", tvNickname.getText().toString());
                            bundle.putString("tenarkId", accountNumber);
                            shareDialog.setArguments(bundle);
                            shareDialog.show(getSupportFragmentManager(), "sharecard");
                        } else {
                            showToast("权限获取失败,分享功能将无法正常使用");
                        }
                    });

                    break;
                case R.id.menu2:
                    // A report needs a user id, so an empty or null uid skips it.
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

    private void loadUserInfo() {
        // Request body is {"comm": common fields from JfUtility.getCommMap, "otherUid": uid},
        // serialized by Gson into the single form field "data"; NO_CACHE makes every refresh go to
        // the network.
        Map<String, Object> map = new HashMap<>();

        map.put("comm", JfUtility.getCommMap(this));
        map.put("otherUid", otherUid);
        Disposable request = EasyHttp.post("recommendca/hisPersonInfo")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OtherInfoResult>() {
                    @Override
                    public void onSuccess(OtherInfoResult userInfoResult) {
                        // Stored for the share card, the collapse listener and the follow toggles,
                        // which all read it later.
                        userInfo = userInfoResult;
                        headImage = userInfo.getHeadImage();
                        accountNumber = userInfo.getAccountNumber();
                        GlideUtils.loadHeadImage(OtherInfoActivity.this, userInfo.getHeadImage(), ivFace);

                        tvNickname.setText(userInfo.getNickName());
                        tvNicknameTop.setText(userInfo.getNickName());
                        tvAge.setText(userInfo.getAge() + "岁");
                        // The address row shows only when the city is non-empty.
                        if (!TextUtils.isEmpty(userInfo.getCity())) {
                            llAddress.setVisibility(View.VISIBLE);
                        } else {
                            llAddress.setVisibility(View.GONE);
                        }
                        tvAddress.setText(userInfo.getCity());
                        accountNumber = userInfo.getAccountNumber();
                        tvTenarkNo.setText("账号：" + userInfo.getAccountNumber());
                        // Sex "1" picks the male icon; any other value, including an empty one,
                        // picks the female icon.
                        if (userInfo.getSex().equals("1")) {
                            ivSex.setImageResource(R.drawable.icon_sex_male);
                        } else {
                            ivSex.setImageResource(R.drawable.icon_sex_female);
                        }
                        tvSign.setText(userInfo.getSign());
                        //自己时隐藏关注按钮
                        if (userInfo.getUid().equals(storage.decodeString("userid"))){
                            llAttentionTop.setVisibility(View.GONE);
                            llAttention.setVisibility(View.GONE);
                        }else {
                            llAttentionTop.setVisibility(View.VISIBLE);
                            llAttention.setVisibility(View.VISIBLE);
                        }
                        //标题的关注按钮
                        if (userInfo.getAttention().equals("0")){
                            llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                            tvAttentionTop.setText("关注");
                            tvAddTop.setVisibility(View.VISIBLE);
                        }else {
                            llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                            tvAttentionTop.setText("已关注");
                            tvAddTop.setVisibility(View.GONE);
                        }
                        // Signed-out users are sent to the login screen; otherwise the flag flips
                        // between "0" and "1", both button pairs are redrawn to match, and the
                        // request follows. The buttons change before the server answers.
                        llAttentionTop.setOnClickListener(view -> {
                            if (JfUtility.isLogin()){
                                //防连点
                                if (!ButtonUtils.isFastDoubleClick(llAttention)){
                                    if (userInfo.getAttention().equals("0")){
                                        userInfo.setAttention("1");
                                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                                        tvAttention.setText("已关注");
                                        tvAdd.setVisibility(View.GONE);
                                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                                        tvAttentionTop.setText("已关注");
                                        tvAddTop.setVisibility(View.GONE);
                                    }else {
                                        userInfo.setAttention("0");
                                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                                        tvAttention.setText("关注");
                                        tvAdd.setVisibility(View.VISIBLE);
                                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                        tvAttentionTop.setText("关注");
                                        tvAddTop.setVisibility(View.VISIBLE);
                                    }
                                    // The same call serves follow and unfollow; only the target
                                    // uid is sent.
                                    requestAttention(userInfo.getUid());
                                }
                            }else {
                                navigateTo(LoginDialogActivity.class);
                            }
                        });


                        // Sets the header follow button from the loaded flag, matching the toolbar
                        // button set above.
                        if (userInfo.getAttention().equals("0")){
                            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                            tvAttention.setText("关注");
                            tvAdd.setVisibility(View.VISIBLE);
                        }else {
                            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                            tvAttention.setText("已关注");
                            tvAdd.setVisibility(View.GONE);
                        }
                        // Same toggle as the toolbar button, so tapping either one updates both
                        // buttons and userInfo.
                        llAttention.setOnClickListener(view -> {
                            if (JfUtility.isLogin()){
                                if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                                    if (userInfo.getAttention().equals("0")){
                                        userInfo.setAttention("1");
                                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                                        tvAttention.setText("已关注");
                                        tvAdd.setVisibility(View.GONE);
                                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                                        tvAttentionTop.setText("已关注");
                                        tvAddTop.setVisibility(View.GONE);
                                    }else {
                                        userInfo.setAttention("0");
                                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                                        tvAttention.setText("关注");
                                        tvAdd.setVisibility(View.VISIBLE);
                                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                        tvAttentionTop.setText("关注");
                                        tvAddTop.setVisibility(View.VISIBLE);
                                    }
                                    //请求关注用户
                                    requestAttention(userInfo.getUid());
                                }
                            }else {
                                navigateTo(LoginDialogActivity.class);
                            }
                        });
                        //1:铜牌代言人,2:银牌代言人,3:金牌代言人
                        if (userInfo.getUserType().equals("2")){
                            llLv.setVisibility(View.VISIBLE);
                            switch (userInfo.getTeacherGrade()){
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
                        }else {
                            llLv.setVisibility(View.GONE);
                        }
                        // praiseCount keeps the raw string for the dialog, while the label shows
                        // the formatted number.
                        praiseCount = userInfo.getPraiseNum();
                        // These counts must be decimal integer strings; Long.parseLong throws
                        // NumberFormatException on anything else.
                        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(userInfo.getPraiseNum())));
                        tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(userInfo.getAttentionNum())));
                        tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(userInfo.getFansNum())));

                        // Visibility "1" clears the study tab icon; any other value puts
                        // homepage_icon at its start. The like tab below follows the same rule.
                        if (userInfo.getStudyVisible().equals("1")){
                            rbStudy.setCompoundDrawables(null,null,null,null);
                        }else {
                            Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon);
                            rbStudy.setCompoundDrawables(drawable,null,null,null);
                        }
                        if (userInfo.getEnjoyVisible().equals("1")){
                            rbLike.setCompoundDrawables(null,null,null,null);
                        }else {
                            Drawable drawable = getResources().getDrawable(R.drawable.homepage_icon);
                            rbLike.setCompoundDrawables(drawable,null,null,null);
                        }

                        // Each tab label is its title, a space, then the count passed through
                        // JfUtility.formatNum; an opus count of "12" is parsed to 12 before
                        // formatting.
                        rbWork.setText("作品 "+JfUtility.formatNum(Long.parseLong(userInfo.getOpusNum())));
                        rbLore.setText("知识 "+JfUtility.formatNum(Long.parseLong(userInfo.getKnoledgeNum())));
                        rbStudy.setText("学习 "+JfUtility.formatNum(Long.parseLong(userInfo.getStudyNum())));
                        rbLike.setText("喜欢 "+JfUtility.formatNum(Long.parseLong(userInfo.getLikeNum())));

                        // Ends the pull-to-refresh spinner after both a pull and the first load.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An error shows the exception message and still ends the spinner so the
                        // header closes.
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh();
                    }
                });
        requests.add(request);
    }


    /**
     * Sends the follow toggle for uid, with {"comm", "attentId"} as JSON in the form field "data".
     * Success needs no action because the buttons were already updated; an error shows a toast.
     */
    private void requestAttention(String uid){
        Map<String, Object> map = new HashMap<>();

        map.put("comm", JfUtility.getCommMap(this));
        map.put("attentId", uid);
        Disposable request = EasyHttp.post("usera/attention")
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });

        // Tracked so onDestroy can cancel it if the screen closes while it runs.
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消请求
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }
}
