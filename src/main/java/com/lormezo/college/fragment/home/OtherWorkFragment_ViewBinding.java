/*
 * Butter Knife binder that fills the fragment's RecyclerView and SmartRefreshLayout fields from
 * the inflated view and sets them to null on unbind.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherWorkFragment_ViewBinding<T extends OtherWorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherWorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing or has the wrong type, naming the field in the message.
    target.rcvOtherWorks = Utils.findRequiredViewAsType(source, R.id.rcv_other_works, "field 'rcvOtherWorks'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherWorks = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
