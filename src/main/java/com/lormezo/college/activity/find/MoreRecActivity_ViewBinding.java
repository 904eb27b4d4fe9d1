/*
 * Butter Knife binding for MoreRecActivity: the constructor finds the title bar, top line, grid
 * and refresh layout in the source view and stores them in the activity's fields, and unbind
 * clears those fields and the target.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoreRecActivity_ViewBinding<T extends MoreRecActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoreRecActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field if the id is absent or the view has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
