/*
 * Binds the order-list screen's title bar, list and refresh layout into its fields by id, failing
 * if any is missing or has the wrong type. unbind nulls them once and throws on a second call.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsumerDetailActivity_ViewBinding<T extends ConsumerDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ConsumerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    // The view must be a SmartRefreshLayout, because the screen sets its header, footer and
    // listeners on it directly.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.xrData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
