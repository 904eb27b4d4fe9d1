/*
 * Resolves the seven views of BreakdownActivity from a source view into the target's fields and
 * clears them again in unbind. No click listeners are set here, because the activity attaches its
 * own listener to ivSort, so unbind only has fields to null.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BreakdownActivity_ViewBinding<T extends BreakdownActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BreakdownActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at the first id that is missing from source or has an unexpected type,
    // and the exception message names the field.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is null once the first call has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.ivBack = null;
    target.ivSort = null;
    target.titleBar = null;
    target.tvTitle = null;
    target.rcvData = null;
    target.refreshlayout = null;

    this.target = null;
  }
}
