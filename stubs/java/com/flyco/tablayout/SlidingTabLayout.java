// Stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), not served here: a scrollable
// row of text tabs bound to a ViewPager. Choosing a tab shows its page, and paging moves the tab.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private ViewPager viewPager;
    private String[] titles;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // As in CommonTabLayout, attrs is not read here, unlike FlycoTabLayout.
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Tabs take their titles from the pager's adapter. */
    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        // Null titles fall back to the adapter's page titles in this stub. FlycoTabLayout throws
        // when titles are null, empty or not one per page.
        this.titles = titles;
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Gives the pager an adapter over the fragments, then binds the tabs to it. */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        setViewPager(vp, titles);
    }

    public void notifyDataSetChanged() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = titles != null ? titles.length : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            strip.addTab(title == null ? "" : title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
        strip.current = viewPager.getCurrentItem();
        strip.refresh();
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            strip.current = position;
            strip.refresh();
            View tab = strip.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    };

    public int getCurrentTab() {
        return strip.current;
    }

    public int getTabCount() {
        return strip.getChildCount();
    }

    /** 0: no bold text, 1: the current tab bold, 2: every tab bold. */
    public void setTextBold(int textBold) {
        strip.textBold = textBold;
        strip.refresh();
    }

    /** Text size in sp. */
    public void setTextsize(float textsize) {
        strip.textSizeSp = textsize;
        strip.refresh();
    }

    /** Width of the indicator line in dp. */
    public void setIndicatorWidth(float indicatorWidth) {
        strip.indicatorWidthDp = indicatorWidth;
        strip.invalidate();
    }

    /** Whether every tab takes an equal share of the width. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        strip.spaceEqual = tabSpaceEqual;
        strip.refresh();
    }

    private static class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles != null && position < titles.length ? titles[position] : null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /** Pages keep their views once made: the pages load their first list when the view is made. */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
