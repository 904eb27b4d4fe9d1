/*
 * Binds the five annotated views of OtherFenceActivity from a view tree and releases them again.
 * The constructor looks up each view by its id and stores it in the activity's field, failing if
 * any id is missing or has the wrong type. unbind nulls those fields and may be called only once.
 */
package com.lormezo.college.activity.home;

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

public class OtherFenceActivity_ViewBinding<T extends OtherFenceActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public OtherFenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, and the field string passed in names the
    // field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvFence = Utils.findRequiredViewAsType(source, R.id.rcv_fence, "field 'rcvFence'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvFence = null;
    target.refreshLayout = null;
    target.tvTitle = null;
  }
}
