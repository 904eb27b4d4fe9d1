/*
 * Finds each required view by id in the given source view and stores it in the matching
 * SearchActivity field. unbind clears those fields and drops the target, so the activity no longer
 * holds its views.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;

/**
 * Binds the search screen's views (the @BindView fields of SearchActivity). The listeners are
 * set in the activity's initOthers.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, with the field's name in the message, when the id is missing from the
    // layout or has the wrong type, so a layout change fails at bind time.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LinearLayout.class);
    // viewTop is bound as a plain View, with no type check.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tabSlid = Utils.findRequiredViewAsType(source, R.id.tab_slid, "field 'tabSlid'", TabLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so unbind can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editSearch = null;
    target.tvRight = null;
    target.titleBar = null;
    target.viewTop = null;
    target.tabSlid = null;
    target.vpPager = null;
    target.llHot = null;

    this.target = null;
  }
}
