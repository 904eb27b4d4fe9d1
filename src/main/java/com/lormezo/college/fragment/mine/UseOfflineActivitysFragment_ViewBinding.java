/*
 * Connects the fragment's RecyclerView and SmartRefreshLayout to the inflated layout by id and
 * clears them on unbind. The refresh layout is found under the id refreshLayout but stored in the
 * field smartrefreshlayout. After the first unbind the target is null, so a second unbind throws
 * IllegalStateException.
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

public class UseOfflineActivitysFragment_ViewBinding<T extends UseOfflineActivitysFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UseOfflineActivitysFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if source has no view with this id or the view is not of the requested class.
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvData = null;
    target.smartrefreshlayout = null;

    this.target = null;
  }
}
