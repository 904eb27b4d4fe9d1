package com.lormezo.college.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of the profile tabs (works, likes, knowledge items).
 */
public class CustomGridLayoutManger extends GridLayoutManager {

    /**
     * Plain GridLayoutManager; spanCount is the number of columns.
     */
    public CustomGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }
}
