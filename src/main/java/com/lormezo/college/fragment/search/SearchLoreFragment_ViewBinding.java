/*
 * Connects the fragment's RecyclerView and SmartRefreshLayout fields to views in the inflated
 * layout when the binding is constructed. unbind sets both fields and the target to null, and
 * calling it a second time throws.
 */
package com.lormezo.college.fragment.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchLoreFragment_ViewBinding<T extends SearchLoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchLoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks the id or the view has a different type.
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
