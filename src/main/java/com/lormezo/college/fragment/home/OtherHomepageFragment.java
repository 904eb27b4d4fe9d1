/*
 * Shows another user's profile page: a collapsing header with avatar, counts and follow buttons
 * above a four-tab pager of child lists, with pull-to-refresh. initView wires the views, builds
 * the tabs and, when a target user is known, calls refreshData; refreshData reloads the profile
 * through loadUserInfo and asks each tab fragment to reload. The profile response reaches
 * setUserInfo, which fills the header, caches several fields in MMKV and binds the follow buttons.
 * The userInfo field gates most clicks, and every HTTP request is kept in requests so that
 * onDestroy can cancel it.
 */
package com.lormezo.college.fragment.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.ReportActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.result.OtherInfoResult;
import com.lormezo.college.utils.ButtonUtils;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.CardShareDialog;
import com.lormezo.college.view.MenuPopup;
import com.lormezo.college.view.PraiseDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherHomepageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The fields below are bound by ButterKnife from the layout inflated in createView, so they
     * are only usable after the base class has bound the view.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolban)
    Toolbar toolban;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.panel_lyt)
    ConstraintLayout panelLyt;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tenark_no)
    TextView tvTenarkNo;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.tv_attent)
    TextView tvAttent;
    @BindView(R.id.tv_fence_num)
    TextView tvFenceNum;
    @BindView(R.id.tv_fence)
    TextView tvFence;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.rb_work)
    RadioButton rbWork;
    @BindView(R.id.rb_lore)
    RadioButton rbLore;
    @BindView(R.id.rb_study)
    RadioButton rbStudy;
    @BindView(R.id.rb_like)
    RadioButton rbLike;
    @BindView(R.id.constraint_content)
    ConstraintLayout constraintContent;
    @BindView(R.id.view_face_bg)
    View viewFaceBg;
    @BindView(R.id.iv_invisible_bg)
    ImageView ivInvisibleBg;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.ctl_tab)
    ConstraintLayout ctlTab;
    @BindView(R.id.view_radio_line)
    View viewRadioLine;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_attention_top)
    LinearLayout llAttentionTop;
    @BindView(R.id.tv_attention_top)
    TextView tvAttentionTop;
    @BindView(R.id.tv_add_top)
    TextView tvAddTop;
    @BindView(R.id.tv_nickname_top)
    TextView tvNicknameTop;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.ll_lv_two)
    LinearLayout llLvTwo;

    /**
     * radioButtons, fragments and titles are parallel lists: index i of each refers to the same
     * tab, and selectTab and onPageSelected rely on that shared order.
     */
    private List<RadioButton> radioButtons;
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentTabAdapter adapter;

    private OtherWorkFragment workFragment;
    private OtherLoreFragment loreFragment;
    private OtherStudyFragment studyFragment;
    private OtherLikeFragment likeFragment;

    /**
     * Pixel distance over which the toolbar fades from transparent to opaque. It is measured once,
     * after the first layout of clTop.
     */
    private int scrollRange;
    private MMKV kv;
    private RxPermissions rxPermissions;
    /**
     * Holds the last loaded profile. It stays null until the first request succeeds, and while it
     * is null onClick ignores every click.
     */
    private OtherInfoResult userInfo;

    private AlertDialog blacklistDialog;

    /**
     * Half of the current refresh-header pull distance, used to move the top background image for
     * a parallax effect.
     */
    private int scrollOffset=0;
    /**
     * Subtracted from scrollOffset when positioning the background. It starts at 0 and is not
     * reassigned in this class.
     */
    private int topBgBaseOffset=0;

    private MenuPopup popupMenu;

    /**
     * Every profile and follow request adds its Disposable here, so onDestroy can cancel whatever
     * is still in flight.
     */
    private List<Disposable> requests = new ArrayList<>();
    private String userId;


    @Override
    public void initListener() {
        // Builds a refresh header with white accent and progress drawable on a transparent
        // background, so it sits over the dark header image.
        ClassicsHeader classicsHeader=new ClassicsHeader(activity);
        classicsHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle_white));
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_white));
        classicsHeader.setTextSizeTime(11f);
        classicsHeader.setTextTimeMarginTop(10f);
        classicsHeader.setTextSizeTitle(15f);
        classicsHeader.setBackgroundColor(getResources().getColor(R.color.color_white_00));
        // A width of -1 means match parent, and the header is 200 px tall.
        refreshLayout.setRefreshHeader(classicsHeader,-1,200);
        refreshLayout.setEnableLoadMore(false);

        // A pull-to-refresh reloads the profile and all four tabs, the same work as reopening the
        // page.
        refreshLayout.setOnRefreshListener(layout -> refreshData());
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Halving the pull distance makes the background move slower than the finger. For
                // example, a 200 px pull gives scrollOffset 100, so ivTopBg shifts down 100 px
                // minus topBgBaseOffset.
                scrollOffset=offset/2;
                ivTopBg.setTranslationY(scrollOffset-topBgBaseOffset);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh header after 2000 ms. loadUserInfo also closes it, after 500
                // ms, once the request succeeds or fails.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    public void refreshData() {
        // When the stored last-course user id differs from the profile's user id, the header is
        // expanded without animation, so a different person's page opens at the top.
        if(!kv.decodeString("COURSE_LAST_USERID","").equals(kv.decodeString("OTHER_USERID"))){
            ablBar.setExpanded(true,false);
        }
        loadUserInfo();
        if (workFragment != null) {
            workFragment.refresh();
        }
        if (loreFragment != null) {
            loreFragment.refresh();
        }
        if (studyFragment != null) {
            studyFragment.refreshList();
        }
        if (likeFragment != null) {
            likeFragment.reload();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_otherhomepage, null);
    }

    @Override
    protected void initView(View view) {
        kv = MMKV.defaultMMKV();
        rxPermissions = new RxPermissions(activity);
        // Sizes the spacer to the status bar height at full width, so the content starts below the
        // status bar.
        viewTop.setLayoutParams(new RelativeLayout.LayoutParams(-1, JfUtility.getStateBarHeight(activity)));
        rbWork.setOnClickListener(this);
        rbLore.setOnClickListener(this);
        rbStudy.setOnClickListener(this);
        rbLike.setOnClickListener(this);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Tab titles in pager order: works, knowledge, study, likes.
        titles.add("作品");
        titles.add("知识");
        titles.add("学习");
        titles.add("喜欢");
        radioButtons = new ArrayList<>();

        radioButtons.add(rbWork);
        radioButtons.add(rbLore);
        radioButtons.add(rbStudy);
        radioButtons.add(rbLike);

        // Initially anchors the underline to the first tab by constraining both of its sides to
        // that button.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        layoutParams.leftToLeft = radioButtons.get(0).getId();
        layoutParams.rightToRight = radioButtons.get(0).getId();
        viewRadioLine.setLayoutParams(layoutParams);
        // This goes through onClick. Before userInfo has loaded, onClick ignores the click, so the
        // first tab is not re-selected here.
        radioButtons.get(0).performClick();

        workFragment = new OtherWorkFragment();
        loreFragment = new OtherLoreFragment();
        studyFragment = new OtherStudyFragment();
        likeFragment = new OtherLikeFragment();

        fragments.add(workFragment);
        fragments.add(loreFragment);
        fragments.add(studyFragment);
        fragments.add(likeFragment);

        // Child fragments are managed by the child fragment manager, which ties them to this
        // fragment's lifecycle.
        adapter = new FragmentTabAdapter(getChildFragmentManager(), activity, fragments, titles);
        vpPager.setAdapter(adapter);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the radio row in sync with swipes. The click leads back to selectTab,
                // whose setCurrentItem targets the page already shown.
                radioButtons.get(i).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // scrollRange needs real measured heights, so it is computed on the first global layout.
        // The listener removes itself so the offset listener is added only once.
        clTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // For example, a clTop of 600 px and a toolbar of 150 px give a scrollRange of 450
                // px.
                scrollRange = clTop.getHeight() - toolban.getHeight();
                ablBar.addOnOffsetChangedListener((layout, verticalOffset) -> {
                    // AppBarLayout reports the offset as negative while collapsing, so the
                    // absolute value is used.
                    verticalOffset = Math.abs(verticalOffset);
                    //标题栏随折叠程度渐显
                    if (verticalOffset <= 0) {
                        toolban.setBackgroundColor(Color.argb(0, 14, 16, 37));
                    } else if (verticalOffset > 0 && verticalOffset <= scrollRange) {
                        // The alpha grows linearly with the collapse. With scrollRange 450, an
                        // offset of 225 gives 225/450*255 = 127.5, cast to alpha 127.
                        float scale = (float) verticalOffset / (float) scrollRange * 255;
                        toolban.setBackgroundColor(Color.argb((int) scale, 14, 16, 37));
                    } else {
                        toolban.setBackgroundColor(Color.argb(255, 14, 16, 37));
                    }
                    // At half of scrollRange or more, the compact bar takes over: it shows the
                    // scrim, the top nickname and the top follow button, and hides the menu icon.
                    // With a range of 450 this starts at offset 225.
                    if (verticalOffset >= scrollRange / 2) {
                        collapsingToolbar.setContentScrimResource(R.color.color_background_bar);
                        ivRight.setVisibility(View.GONE);
                        // The top follow button is shown unless the loaded profile's uid matches
                        // the logged-in user id stored under "userid".
                        if(userInfo==null||!userInfo.getUid().equals(kv.decodeString("userid"))){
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
        ivLeft.setOnClickListener(this);
        tvLikeNum.setOnClickListener(this);
        tvAttentionNum.setOnClickListener(this);
        tvFenceNum.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        // Confirmation dialog for the block menu item. The confirm button only shows a success
        // toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("拉黑此人后，TA的视频不会再推荐给你，确定要拉黑吗？");
        builder.setPositiveButton("确定", (dialog, which) -> showToast("拉黑成功"));
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        blacklistDialog = builder.create();
        // The first load runs only when a target user id is already stored, or when the host is
        // OtherInfoActivity, which can pass the id as the "uid" argument.
        if (!TextUtils.isEmpty(kv.decodeString("OTHER_USERID"))||getActivity().getClass()== OtherInfoActivity.class){
            refreshData();
        }
    }

    /**
     * Inflates a three-item menu below the right icon. Each item first dismisses the popup, then
     * runs its own action.
     */
    private void showPopMenu() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_homepager_pop_menu, null);
        popupMenu = new MenuPopup.Builder(getContext())
                .setView(view)
                .setOutsideTouchable(false)
                .setBackgroundAlpha(0.7f)
                .setOnDismissListener(() -> {
                })
                .create()
                .showAsDropDown(ivRight, 0, 0);
        View.OnClickListener onClickListener = v -> {
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            switch (v.getId()) {
                case R.id.menu1: {
                    // Sharing needs storage permission. The share dialog is created once and
                    // reused, and gets fresh arguments built from userInfo on each use.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    if (cardShareDialog == null)
                                        cardShareDialog = new CardShareDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "云帆名片分享");
                                    bundle.putString("content", userInfo.getSign());
                                    bundle.putString("image", userInfo.getHeadImage());
                                    bundle.putString("nickname", userInfo.getNickName());
                                    bundle.putString("tenarkId", userInfo.getAccountNumber());
                                    cardShareDialog.setArguments(bundle);
                                    cardShareDialog.show(activity.getSupportFragmentManager(), "sharecard");

                                } else {
                                    showToast("权限获取失败,分享功能将无法正常使用");
                                }
                            });

                    break;
                }
                case R.id.menu2:
                    // Opening a report needs the profile uid, so nothing happens until userInfo
                    // has loaded.
                    if (userInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "用户");
                        bundle.putString("userId", userInfo.getUid());
                        navigateTo(ReportActivity.class,bundle);
                    }
                    break;
                case R.id.menu3:
                    // The isShowing check keeps repeated taps from showing the same dialog twice.
                    if (blacklistDialog != null && !blacklistDialog.isShowing()) {
                        blacklistDialog.show();
                    }
                    break;
            }

        };
        view.findViewById(R.id.menu1).setOnClickListener(onClickListener);
        view.findViewById(R.id.menu2).setOnClickListener(onClickListener);
        view.findViewById(R.id.menu3).setOnClickListener(onClickListener);

    }

    @Override
    public void onClick(View v) {
         // All clicks, tab clicks included, are dropped until the profile has loaded.
         if (userInfo != null) {
             Bundle bundle = new Bundle();
             switch (v.getId()) {
                case R.id.iv_left:
                    // Inside MainActivity the page is a pager tab, so "back" posts an event asking
                    // the main page to switch to page 1. In any other host it performs a normal
                    // back press.
                    if (getActivity().getClass() == MainActivity.class) {
                        //通知主页切换页面
                        EventBus.getDefault().post(new CEvent.setCurrentPager(1));
                    } else {
                        getActivity().onBackPressed();
                    }
                    break;
                case R.id.iv_right:
                    showPopMenu();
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
                case R.id.tv_like_num:
                    // Shows a dialog with the user's nickname and praise count, and does nothing
                    // on confirm.
                    Dialog pDialog = new PraiseDialog(activity, R.style.dialog, (dialog, confirm) -> {
                    }, "“" + userInfo.getNickName() + "”共获得"+userInfo.getPraiseNum()+"个赞");
                    pDialog.show();
                    break;

            }
        }
    }

    /**
     * Checks only the chosen button and moves the pager to its index. The underline is then
     * re-anchored to that button and given its measured width, so it matches the selected tab's
     * size.
     */
    private void selectTab(RadioButton rb) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i) != rb) {
                radioButtons.get(i).setChecked(false);
            } else {
                radioButtons.get(i).setChecked(true);
                vpPager.setCurrentItem(i);
            }
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewRadioLine.getLayoutParams();
        layoutParams.leftToLeft = rb.getId();
        layoutParams.rightToRight = rb.getId();
        layoutParams.width = rb.getWidth();
        viewRadioLine.setLayoutParams(layoutParams);
    }



    /**
     * The target uid comes from MMKV key "OTHER_USERID" and is replaced by a non-empty "uid"
     * fragment argument, so an explicit argument wins.
     */
    private void loadUserInfo() {
        userId=kv.decodeString("OTHER_USERID");
        if(this.getArguments() != null&&!TextUtils.isEmpty(getArguments().getString("uid"))){
            userId=this.getArguments().getString("uid");
        }

        // The server expects one "data" parameter holding JSON with the shared "comm" map and the
        // target "otherUid".
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("otherUid", userId);
        Disposable request = EasyHttp.post("recommendca/hisPersonInfo")
                .baseUrl("https://www.app.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<OtherInfoResult>() {
                    @Override
                    public void onSuccess(OtherInfoResult data) {
                        setUserInfo(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the error text is shown and the refresh header is closed
                        // after 500 ms, marked as failed.
                        showToast(e.getMessage());
                        refreshLayout.finishRefresh(500, false);
                    }
                });
        requests.add(request);
    }

    /**
     * Stores the profile so click handlers can use it, then updates every header view from it. It
     * ends by closing the refresh header as successful.
     */
    private void setUserInfo(OtherInfoResult data) {
        userInfo = data;
        Glide.with(activity).load(data.getHeadImage()).apply(new RequestOptions().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar).circleCrop()).into(ivFace);
        // Writes the viewed profile's face, nickname, city, account number, sex, level and sign
        // into the default MMKV store, overwriting any earlier values under those keys.
        kv.encode("face", data.getHeadImage());
        tvNickname.setText(data.getNickName());
        tvNicknameTop.setText(data.getNickName());
        kv.encode("nickname", data.getNickName());
        // An empty age is shown as 0 followed by the age suffix.
        tvAge.setText(TextUtils.isEmpty(data.getAge())?"0岁":data.getAge()+"岁");
        if (!TextUtils.isEmpty(data.getCity())) {
            llAddress.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
        }
        tvAddress.setText(data.getCity());
        kv.encode("city", data.getCity());
        tvTenarkNo.setText("云帆号：" + data.getAccountNumber());
        kv.encode("tenArk", data.getAccountNumber());
        kv.encode("sex", data.getSex());
        // Sex "1" shows the male icon. Any other value, an empty one included, shows the female
        // icon.
        if (data.getSex().equals("1")) {
            ivSex.setImageResource(R.drawable.icon_sex_male);
        } else {
            ivSex.setImageResource(R.drawable.icon_sex_female);
        }
        kv.encode("lv", data.getUserLevel());
        if (TextUtils.isEmpty(data.getSign())) {
            tvSign.setText("TA还没有自己的个性签名~");
        } else {
            String scontent = data.getSign();
            // Signatures longer than 74 characters are cut to 74, then an ellipsis and a
            // four-character "read more" suffix are added, and only the suffix is coloured. For
            // example, a 100-character sign becomes 79 characters, with the colour span covering
            // indexes 75 to 79.
            if (scontent.length() > 74) {
                scontent = scontent.substring(0, 74) + "…";
                String content = scontent + "阅读更多";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_ffd)), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSign.setText(spannableString);
            } else {
                tvSign.setText(scontent);
            }
            // Tapping the signature replaces the shortened text with the full sign.
            tvSign.setOnClickListener(v -> tvSign.setText(data.getSign()));
        }

        kv.encode("sign", data.getSign());

        // Both follow buttons are hidden when the profile belongs to the logged-in user.
        if(data.getUid().equals(kv.decodeString("userid"))){
            llAttentionTop.setVisibility(View.GONE);
            llAttention.setVisibility(View.GONE);
        }else {
            llAttentionTop.setVisibility(View.VISIBLE);
            llAttention.setVisibility(View.VISIBLE);
        }


        // An attention value of "0" means not followed. Any other value is treated as followed.
        if (data.getAttention().equals("0")) {//没有关注
            llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
            tvAttentionTop.setText("关注");
            tvAddTop.setVisibility(View.VISIBLE);
        } else {
            llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
            tvAttentionTop.setText("已关注");
            tvAddTop.setVisibility(View.GONE);
        }
        // The compact follow button does nothing when the user is logged out, while the large one
        // opens login instead. Both share the double-click guard on llAttention.
        llAttentionTop.setOnClickListener(v -> {
            if (JfUtility.isLogin() && !ButtonUtils.isFastDoubleClick(llAttention)) {
                // The UI and data.attention are flipped before the request is sent, and both
                // buttons are updated so they stay consistent. The request in requestAttention is
                // not told the new state: the same endpoint is called to follow and to unfollow.
                if (data.getAttention().equals("0")) {//没有关注
                    data.setAttention("1");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                    tvAttention.setText("已关注");
                    tvAdd.setVisibility(View.GONE);
                    llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                    tvAttentionTop.setText("已关注");
                    tvAddTop.setVisibility(View.GONE);
                } else {
                    data.setAttention("0");
                    llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                    tvAttention.setText("关注");
                    tvAdd.setVisibility(View.VISIBLE);
                    llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                    tvAttentionTop.setText("关注");
                    tvAddTop.setVisibility(View.VISIBLE);
                }
                requestAttention(data.getUid());
            }
        });
        if (data.getAttention().equals("0")) {//没有关注
            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
            tvAttention.setText("关注");
            tvAdd.setVisibility(View.VISIBLE);

        } else {
            llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
            tvAttention.setText("已关注");
            tvAdd.setVisibility(View.GONE);
        }
        llAttention.setOnClickListener(v -> {
            if(JfUtility.isLogin()){
                if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                    if (data.getAttention().equals("0")) {//没有关注
                        data.setAttention("1");
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                        tvAttention.setText("已关注");
                        tvAdd.setVisibility(View.GONE);
                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_already_bg);
                        tvAttentionTop.setText("已关注");
                        tvAddTop.setVisibility(View.GONE);
                    } else {
                        data.setAttention("0");
                        llAttention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                        tvAttention.setText("关注");
                        tvAdd.setVisibility(View.VISIBLE);
                        llAttentionTop.setBackgroundResource(R.drawable.shape_home_attention_bg);
                        tvAttentionTop.setText("关注");
                        tvAddTop.setVisibility(View.VISIBLE);
                    }
                    requestAttention(data.getUid());
                }
            }else{
                navigateTo(LoginDialogActivity.class);
            }

        });

        llChat.setOnClickListener(v -> {
        });

        // User type "2" marks a teacher and shows a level badge. Grades "1", "2" and "3" select
        // bronze, silver and gold styles, and other grades keep the badge's current background and
        // text.
        if(data.getUserType().equals("2")){
            kv.encode("isTeacher",true);
            llLv.setVisibility(View.VISIBLE);
            switch (data.getTeacherGrade()){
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
        }else{
            llLv.setVisibility(View.GONE);
        }
        // Each count string must parse as a long before JfUtility.formatNum shortens it. A
        // non-numeric value throws NumberFormatException.
        tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(data.getPraiseNum())));
        tvAttentionNum.setText(JfUtility.formatNum(Long.parseLong(data.getAttentionNum())));
        tvFenceNum.setText(JfUtility.formatNum(Long.parseLong(data.getFansNum())));
        // A visibility of "1" shows the study and likes tabs without an icon. Any other value puts
        // homepage_icon on the left of the tab.
        if (data.getStudyVisible().equals("1")) {
            rbStudy.setCompoundDrawables(null, null, null, null);
        } else {
            rbStudy.setCompoundDrawables(getResources().getDrawable(R.drawable.homepage_icon), null, null, null);
        }

        if (data.getEnjoyVisible().equals("1")) {
            rbLike.setCompoundDrawables(null, null, null, null);
        } else {
            rbLike.setCompoundDrawables(getResources().getDrawable(R.drawable.homepage_icon), null, null, null);
        }
        // Tab labels are rebuilt with their formatted counts, keeping the same label order as
        // titles.
        rbWork.setText("作品 " + JfUtility.formatNum(Long.parseLong(data.getOpusNum())));
        rbLore.setText("知识 " + JfUtility.formatNum(Long.parseLong(data.getKnoledgeNum())));
        rbStudy.setText("学习 " + JfUtility.formatNum(Long.parseLong(data.getStudyNum())));
        rbLike.setText("喜欢 " + JfUtility.formatNum(Long.parseLong(data.getLikeNum())));

        refreshLayout.finishRefresh(500,true);
    }

    /**
     * Sends the follow toggle for uid. A success needs no UI work because the buttons were already
     * flipped, and an error only shows a toast without reverting the buttons.
     */
    private void requestAttention(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("attentId", uid);
        Disposable request = EasyHttp.post("usera/attention")
                .baseUrl("https://www.app.example/timeKnowledge/").cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requests.add(request);
    }

    private CardShareDialog cardShareDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshData();
        }
    }
}
