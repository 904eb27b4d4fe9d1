/*
 * Assigns the fragment's RecyclerView and SmartRefreshLayout fields from the inflated view by id,
 * and nulls them on unbind. Construction fails if either view is missing or has another type.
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

public class SearchSumUpFragment_ViewBinding<T extends SearchSumUpFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchSumUpFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; it clears the target afterwards, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
