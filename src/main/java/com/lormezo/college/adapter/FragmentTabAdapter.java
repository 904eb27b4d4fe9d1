/*
 * Feeds a fixed list of fragments to a pager, with one optional title per page. The array
 * constructor wraps its titles as a list, and every constructor ends in the list one.
 */
package com.lormezo.college.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment pages, with or without tab titles. Pages keep their views once made: the fragments
 * register for events and load their first page when their view is made.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The cast picks the List constructor, since a bare null would match both the array and
        // the list overloads. A null title list makes every page title null.
        this(fm, null, fragments, (List<String>) null);
    }

    public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        this(fm, context, fragments, Arrays.asList(titles));
    }

    public FragmentTabAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by position, so the list needs at least as many entries as
        // there are fragments, or this throws for the later pages.
        return titles == null ? null : titles.get(position);
    }
}
