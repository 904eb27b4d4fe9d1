/*
 * Butter Knife view binding for MyReportActivity: the constructor finds the title bar, top
 * divider, data list and refresh layout under the given root view and writes them into the
 * activity's fields. unbind clears those fields and drops the target. The description strings only
 * label the field in the error raised when an id is missing or has the wrong type.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyReportActivity_ViewBinding<T extends MyReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
