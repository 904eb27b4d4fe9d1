/*
 * Wires an AttentionFragment's rcvAttention and refreshLayout fields to views of the given source
 * by id. unbind later sets both to null and drops the fragment reference.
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

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups fail at construction if the layout lacks the id or holds a different view type,
    // so layout errors surface before the fragment uses the fields.
    target.rcvAttention = Utils.findRequiredViewAsType(source, R.id.rcv_attention, "field 'rcvAttention'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvAttention = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
