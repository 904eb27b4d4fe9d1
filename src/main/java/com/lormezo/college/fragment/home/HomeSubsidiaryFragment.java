/*
 * Hosts a two-page pager, recommend then attention, switched by two radio tabs, with search and
 * camera-scan icons in the top bar. A tab change scales the tabs, animates the matching bottom
 * bar, moves the pager and posts EventBus events for the footer style and for whether left
 * scrolling is allowed. The attention tab needs a logged-in user; otherwise the check falls back
 * to recommend and the login dialog opens. The fragment receives events from initData until
 * onDestroy, and a sign-out event returns the pager to recommend.
 */
package com.lormezo.college.fragment.home;

import android.Manifest;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.ScanActivity;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.utils.AnimationUtil;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.view.HomeSubsidiaryViewPager;
import com.luck.picture.lib.permissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页下辅助fragment 碎片
 */
public class HomeSubsidiaryFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.customviewpager)
    HomeSubsidiaryViewPager customviewpager;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.rb_tab_attention)
    RadioButton rbTabAttention;
    @BindView(R.id.rb_tab_recommend)
    RadioButton rbTabRecommend;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.ll_bottom1)
    LinearLayout llBottom1;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.ll_line)
    LinearLayout llLine;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_scan_code)
    ImageView ivScanCode;


    /**
     * Holds the two bottom bars in the order llBottom1, llBottom2. updateTabIndicator indexes into
     * it, so it must be filled in initView before any tab change.
     */
    private List<LinearLayout> bottomLayouts = new ArrayList<>();
    private FragmentTabAdapter pagerAdapter;

    Map<Integer, Fragment> fragmentMap;

    /**
     * This is the last tab id seen by the check listener, and updateScrollState reads it to choose
     * the canLeftScroll value.
     */
    private int checkedTabId;
    private RxPermissions permissions;

    @Override
    public void initData() {
        permissions = new RxPermissions(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_subsidiary, null);
    }

    @Override
    protected void initView(View view) {
        // Sizes the top spacer to the height JfUtility.getStateBarHeight returns, at full width.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));
        bottomLayouts.add(llBottom1);
        bottomLayouts.add(llBottom2);
        fragmentMap = new HashMap<>();
        ivSearch.setOnClickListener(this);
        ivScanCode.setOnClickListener(this);

        // Titles and fragments share index order: 0 is RecommendFragment and 1 is
        // AttentionFragment. The setCurrentItem calls below rely on this.
        String[] titles = {"推荐", "关注"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecommendFragment());
        fragments.add(new AttentionFragment());
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), getActivity(), fragments, titles);
        customviewpager.setAdapter(pagerAdapter);


        group.setOnCheckedChangeListener((group1, i) -> {

            checkedTabId = group1.getCheckedRadioButtonId();
            updateScrollState();
            switch (checkedTabId) {
                case R.id.rb_tab_recommend:
                    rbTabAttention.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300).start();
                    rbTabRecommend.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                    // The bar index runs opposite to the pager index: recommend shows llBottom2,
                    // at index 1, while the pager goes to page 0.
                    updateTabIndicator(1);
                    EventBus.getDefault().post(new CEvent.changeFooterBg(true));
                    customviewpager.setCurrentItem(0);

                    break;
                case R.id.rb_tab_attention:
                    if (JfUtility.isLogin()) {
                        rbTabAttention.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                        rbTabRecommend.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300).start();
                        updateTabIndicator(0);
                        EventBus.getDefault().post(new CEvent.changeFooterBg(false));
                        customviewpager.setCurrentItem(1);
                    } else {
                        // Re-checking recommend runs this listener again with the recommend id. On
                        // a logged-out tap, checkedTabId first becomes the attention id and
                        // canLeftScroll(false) is posted. The nested call then sets checkedTabId
                        // to recommend, posts canLeftScroll(true) and shows page 0, and only after
                        // that does the login dialog open.
                        rbTabRecommend.setChecked(true);
                        navigateTo(LoginDialogActivity.class);
                    }
                    break;
            }
        });
        // Checked after the listener is attached, so that a change of check goes through it and
        // sets the pager, bar and events.
        rbTabRecommend.setChecked(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.signOut signOut) {
        // When page 0 is already showing, a sign-out changes nothing here.
        if (customviewpager.getCurrentItem() != 0) {
            customviewpager.setCurrentItem(0);
            updateTabIndicator(1);
            rbTabAttention.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300).start();
            rbTabRecommend.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            EventBus.getDefault().post(new CEvent.changeFooterBg(true));
            EventBus.getDefault().post(new CEvent.canLeftScroll(true));
            // Checking recommend while attention is checked also runs the group listener, which
            // moves the pager and posts canLeftScroll again.
            rbTabRecommend.setChecked(true);
            checkedTabId = R.id.rb_tab_recommend;
            AnimationUtil.translationBottom(clTop);
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread and re-posts the canLeftScroll
     * value for the last checked tab.
     */
    @Subscribe
    public void onEvent(CEvent.vpChange vpChange) {
        updateScrollState();
    }


    /**
     * Posts false only while the attention tab is checked. Any other id, including 0 before the
     * first check, posts true.
     */
    private void updateScrollState() {
        if (checkedTabId == R.id.rb_tab_attention) {
            EventBus.getDefault().post(new CEvent.canLeftScroll(false));
        } else {
            EventBus.getDefault().post(new CEvent.canLeftScroll(true));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it the bus keeps delivering events to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新tab选中样式
     */
    private void updateTabIndicator(int position) {
        // Every bar except the chosen one shrinks to zero height over 300 ms, and the chosen bar
        // is made visible and grows back to full scale. For example, position 0 shrinks llBottom2
        // and grows llBottom1.
        for (int i = 0; i < bottomLayouts.size(); i++) {
            if (position != i) {
                bottomLayouts.get(i).animate().scaleY(0f)
                        .setDuration(300).start();
            }
        }
        bottomLayouts.get(position).setVisibility(View.VISIBLE);
        bottomLayouts.get(position).animate().scaleY(1f)
                .setDuration(300).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Search opens no screen here; it posts setCurrentPager(0) for another subscriber
                // to handle.
                EventBus.getDefault().post(new CEvent.setCurrentPager(0));
                break;
            case R.id.iv_scan_code:
                // ScanActivity opens only when the camera permission is granted; a denial does
                // nothing.
                permissions.request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                    if (aBoolean) {
                        navigateTo(ScanActivity.class);
                    }
                });
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pagerAdapter is null until initView runs. After that, the hint is passed to the child
        // page at the pager's current index so it follows the parent's visibility.
        if (pagerAdapter != null) {
            pagerAdapter.getItem(customviewpager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
        }
    }
}
