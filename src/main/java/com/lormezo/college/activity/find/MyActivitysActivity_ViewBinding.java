/*
 * Butter Knife binding for MyActivitysActivity: the constructor finds the top view, title bar, tab
 * layout, list and refresh layout in the source view and stores each in the activity's matching
 * field. unbind clears those fields and then the target, and throws if it is called again, so it
 * works only once per binding.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我的活动
 */

public class MyActivitysActivity_ViewBinding<T extends MyActivitysActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyActivitysActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewTop is bound as a plain View, so only its presence is checked, not its type.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // The tab_slid view must be a CommonTabLayout, or the typed lookup fails with an error naming
    // the field.
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_slid, "field 'mCommonTabLayout'", CommonTabLayout.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.titleBar = null;
    target.mCommonTabLayout = null;
    target.rvActivity = null;
    target.smartrefreshlayout = null;

    this.target = null;
  }
}
