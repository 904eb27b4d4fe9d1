/*
 * Fills OtherStudyFragment's two annotated view fields from the inflated layout and clears them
 * again on unbind.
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

public class OtherStudyFragment_ViewBinding<T extends OtherStudyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherStudyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or the view has another type.
    target.rcvOtherStudy = Utils.findRequiredViewAsType(source, R.id.rcv_other_study, "field 'rcvOtherStudy'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherStudy = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
