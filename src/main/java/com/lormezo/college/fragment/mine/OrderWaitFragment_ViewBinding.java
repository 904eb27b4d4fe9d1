/*
 * Connects OrderWaitFragment's list and refresh-layout fields to views found by id in the inflated
 * layout, and clears both fields again on unbind.
 */
package com.lormezo.college.fragment.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderWaitFragment_ViewBinding<T extends OrderWaitFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderWaitFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A required view must exist with the right type; the field name string goes into the error
    // raised when it does not.
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrData = null;
    target.refreshLayout = null;
  }
}
