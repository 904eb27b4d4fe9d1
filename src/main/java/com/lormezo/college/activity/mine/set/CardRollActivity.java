/*
 * Tabbed screen with three pages, each one a fragment, shown through a sliding tab strip linked to
 * a view pager. initView builds the title array and the fragment list in matching order and hands
 * both to the tab layout, which then pages between the fragments. initData and initListener are
 * empty.
 */
package com.lormezo.college.activity.mine.set;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lormezo.college.R;
import com.lormezo.college.base.BaseActivity;
import com.lormezo.college.fragment.mine.CardRollExpiredFragment;
import com.lormezo.college.fragment.mine.CardRollToBeUsedFragment;
import com.lormezo.college.fragment.mine.CardRollUsedFragment;

import java.util.ArrayList;

public class CardRollActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    RelativeLayout      titleBar;
    @BindView(R.id.view_line_top)
    View                viewLineTop;
    @BindView(R.id.tab_slid)
    SlidingTabLayout    tabSlid;
    @BindView(R.id.vp_pager)
    ViewPager           vpPager;

    private String[]              titles;
    private ArrayList<Fragment>   fragments;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_card_roll);
    }

    @Override
    public void initView() {
        // Titles and fragments pair by index, so position 0 shows the first fragment under the
        // first title; adding a tab means adding to both lists at the same position.
        titles = new String[]{"待使用", "已使用", "已过期", };
        fragments = new ArrayList<>();
        fragments.add(new CardRollToBeUsedFragment());
        fragments.add(new CardRollUsedFragment());
        fragments.add(new CardRollExpiredFragment());

        tabSlid.setTextBold(1);
        tabSlid.setTextsize(15);
        tabSlid.setIndicatorWidth(20);

        tabSlid.setTabSpaceEqual(true);
        // Passing this activity lets the tab layout build its page adapter on the activity's
        // fragment manager.
        tabSlid.setViewPager(vpPager, titles, this, fragments);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
