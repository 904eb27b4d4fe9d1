package com.lormezo.college.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list of the profile's study tab.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Vertical and not reversed, the LinearLayoutManager(Context) defaults.
     */
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
