/*
 * Finds the views of SeriesChapterActivity's layout by id, stores them in its fields, and clears
 * them again on unbind. The constructor needs the layout already in place, because each lookup is
 * required and throws when an id is missing. A second unbind throws IllegalStateException.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeriesChapterActivity_ViewBinding<T extends SeriesChapterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SeriesChapterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    target.smartrefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartrefreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvData = null;
    target.smartrefreshlayout = null;

    // Dropping target marks the binding as cleared, which is what the null check above tests.
    this.target = null;
  }
}
