/*
 * Connects OfflineActivity's five annotated view fields to views in the given root by id, with
 * type checks, and adds no click listeners. unbind nulls those fields and the target and throws if
 * it is called again.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OfflineActivity_ViewBinding<T extends OfflineActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public OfflineActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvTitle = null;
    target.viewLineTop = null;
    target.rcvData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
