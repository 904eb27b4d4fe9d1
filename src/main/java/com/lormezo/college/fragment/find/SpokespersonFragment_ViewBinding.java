/*
 * Connects a SpokespersonFragment's grid and refresh layout to views found in its inflated layout,
 * and releases them on unbind. unbind nulls both fields and then the held fragment, so calling it
 * twice throws at the null check.
 */
package com.lormezo.college.fragment.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SpokespersonFragment_ViewBinding<T extends SpokespersonFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SpokespersonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSpokesperson = Utils.findRequiredViewAsType(source, R.id.rv_spokesperson, "field 'rvSpokesperson'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target here can only mean an earlier unbind already cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSpokesperson = null;
    target.smartrefreshlayout = null;

    this.target = null;
  }
}
