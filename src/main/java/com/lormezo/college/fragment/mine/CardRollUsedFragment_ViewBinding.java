/*
 * Butter Knife binding for CardRollUsedFragment. The constructor looks up the required
 * RecyclerView and SmartRefreshLayout in the inflated view and stores them on the fragment, and
 * unbind clears them again.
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

public class CardRollUsedFragment_ViewBinding<T extends CardRollUsedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CardRollUsedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvData = null;
    target.refreshLayout = null;
  }
}
