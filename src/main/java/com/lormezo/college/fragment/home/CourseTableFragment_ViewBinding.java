/*
 * Connects CourseTableFragment's three view fields to views in the inflated layout and clears them
 * again on unbind. findRequiredViewAsType fails at bind time if a view is missing or has another
 * type.
 */
package com.lormezo.college.fragment.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class CourseTableFragment_ViewBinding<T extends CourseTableFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public CourseTableFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, which the scroll listener's llTitle check
    // depends on.
    target.xrData = null;
    target.tvChapter = null;
    target.llTitle = null;

    this.target = null;
  }
}
