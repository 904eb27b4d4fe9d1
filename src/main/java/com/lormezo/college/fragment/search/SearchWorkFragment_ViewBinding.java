/*
 * Binds two views from a root view onto a SearchWorkFragment's fields and releases them
 * afterwards. Unbind follows the constructor and is allowed only once.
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

public class SearchWorkFragment_ViewBinding<T extends SearchWorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    // Throws if refreshLayout is missing or is not a SmartRefreshLayout, naming the field in the
    // message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a second call hits the check
    // above.
    this.target = null;

    target.xrData = null;
    target.refreshLayout = null;
  }
}
