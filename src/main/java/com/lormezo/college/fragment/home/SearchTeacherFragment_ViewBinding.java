/*
 * Binds the RecyclerView with id xr_data in the source view to SearchTeacherFragment's xrData
 * field, and fails if that view is missing or of another type. unbind clears the field and the
 * target reference, and a second call throws IllegalStateException.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class SearchTeacherFragment_ViewBinding<T extends SearchTeacherFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchTeacherFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrData = null;

    this.target = null;
  }
}
