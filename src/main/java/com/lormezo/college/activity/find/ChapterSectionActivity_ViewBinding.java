/*
 * Binds the title bar, divider, list and refresh layout of a ChapterSectionActivity and clears
 * them on unbind, which may run only once.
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

public class ChapterSectionActivity_ViewBinding<T extends ChapterSectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChapterSectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
    // The field smartrefreshlayout is bound to the id refreshLayout and must be a
    // SmartRefreshLayout, or the lookup throws IllegalStateException.
    target.smartrefreshlayout =Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartrefreshlayout'",
        SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvData = null;
    target.smartrefreshlayout = null;

    this.target = null;
  }
}
