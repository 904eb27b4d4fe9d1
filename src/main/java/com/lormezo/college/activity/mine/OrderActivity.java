/*
 * Shows the user's orders as three swipeable pages under a tab strip. initData pairs each fragment
 * with a title by position, passes both to FragmentTabAdapter and links the TabLayout to the
 * ViewPager, so tabs and pages follow each other. Once the tab strip has been laid out,
 * setTabSpacing reaches its inner row of tabs by reflection and resizes every tab.
 */
package com.lormezo.college.activity.mine;

import android.content.res.Resources;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lormezo.college.R;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.fragment.mine.OrderAllFragment;
import com.lormezo.college.fragment.mine.OrderOverFragment;
import com.lormezo.college.fragment.mine.OrderWaitFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tab_slid)
    TabLayout tabSlid;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    private List<Fragment> fragments;
    private String[] titles;
    private FragmentTabAdapter pagerAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // Titles must stay in the same order as the fragments added below, because they are
        // matched by index: titles[1] labels OrderWaitFragment.
        titles = new String[]{"全部订单", "待付款", "已完成"};
        fragments.add(new OrderAllFragment());
        fragments.add(new OrderWaitFragment());
        fragments.add(new OrderOverFragment());
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this, fragments, titles);
        vpPager.setAdapter(pagerAdapter);

        tabSlid.setupWithViewPager(vpPager);

        // Posting runs this on a later main-thread pass, after setupWithViewPager has created the
        // tab views that setTabSpacing resizes.
        tabSlid.post(() -> setTabSpacing(tabSlid, 20, 20));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOthers() {

    }

    // Reaches the tab strip by reflection and gives every tab the given side margins
    public void setTabSpacing(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Looks the field up only on the runtime class itself. If that class has no
            // "slidingTabIndicator", the exception is printed and the tabs keep their spacing.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
            return;
        }

        // Lets the field be read even when it is not public.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display density and truncates; at density 3.0, 20
        // dip gives 60 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that the gap between tabs comes only from the margins set
            // below.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the row; with three tabs and
            // 20 dip on each side, each tab gets a third of what is left after 120 dip of margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
