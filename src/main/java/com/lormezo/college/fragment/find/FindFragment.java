/*
 * Hosts the discovery screen: a sliding tab strip over a ViewPager of four child fragments, plus a
 * search bar that opens the search screen. initView sizes the top spacer to the status bar height
 * and builds the titles and fragments in matching order. It then wires the pager to the tab strip.
 * loadData does nothing here.
 */
package com.lormezo.college.fragment.find;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.adapter.FragmentTabAdapter;
import com.lormezo.college.base.BaseFragment2;
import com.lormezo.college.utils.JfUtility;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 发现
 * </pre>
 */
public class FindFragment extends BaseFragment2 {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tab_slid)
    SlidingTabLayout tabSlid;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    private String[] titles;
    private ArrayList<Fragment> fragments;
    private FragmentTabAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find2;
    }

    @Override
    protected void initView() {

        // 获取到状态栏高度（单位px），重新设置视图
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));

        titles = new String[4];
        titles[0] = "推举";
        titles[1] = "知识";
        titles[2] = "线下活动";
        titles[3] = "代言人";

        // Page order must match titles: the fragment at index i is shown under titles[i].
        fragments = new ArrayList<>();
        fragments.add(new FindRecommendFragment());
        fragments.add(new SelectedKnowledgeFragment());
        fragments.add(new OfflineActivityFragment());
        fragments.add(new SpokespersonFragment());

        adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        vpPager.setAdapter(adapter);
        // With a limit of 4, each of the four pages stays alive once created, so switching tabs
        // does not rebuild them.
        vpPager.setOffscreenPageLimit(4);
        tabSlid.setIndicatorWidth(15);
        tabSlid.setTextsize(15);
        tabSlid.setTextBold(1);
        // Must run after the pager has its adapter; the title array length must equal the page
        // count.
        tabSlid.setViewPager(vpPager, titles);

        llSearch.setOnClickListener(view -> navigateTo(SearchActivity.class));
    }

    @Override
    protected void loadData() {

    }
}
