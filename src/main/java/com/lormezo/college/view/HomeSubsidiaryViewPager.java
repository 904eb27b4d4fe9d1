package com.lormezo.college.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home page's "attention" and "recommend" tabs.
 */
public class HomeSubsidiaryViewPager extends ViewPager {

    public HomeSubsidiaryViewPager(Context context) {
        super(context);
    }

    /**
     * Adds nothing to ViewPager; this two-argument constructor is the one used when inflated from
     * XML.
     */
    public HomeSubsidiaryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
