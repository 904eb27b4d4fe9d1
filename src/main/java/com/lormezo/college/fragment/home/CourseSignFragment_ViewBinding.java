/*
 * Binds CourseSignFragment's RecyclerView by the rv_list id when constructed and clears it on
 * unbind.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class CourseSignFragment_ViewBinding<T extends CourseSignFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSignFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails, naming field rvList, when the id is missing or is not a
    // RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
