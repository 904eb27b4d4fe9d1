/*
 * Binds the RecyclerView and SmartRefreshLayout of CourseCommentFragment by id when constructed,
 * and clears them on unbind.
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

public class CourseCommentFragment_ViewBinding<T extends CourseCommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife fails, naming the quoted field, if the id is missing or
    // the view has another type.
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
