package com.lormezo.college.base;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The base of the discover and message pages: each names its layout, sets up its bound views in
 * initView and loads its data in loadData.
 */
public abstract class BaseFragment2 extends BaseFragment {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout_ attributes on the root of the XML are not
        // applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    protected void initView(View rootView) {
        // The root view is not passed on. Subclasses reach their views through their bindings.
        initView();
    }

    @Override
    public void initData() {
        loadData();
    }
}
