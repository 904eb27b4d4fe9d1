/*
 * Binds the five `@BindView` fields of MineFansActivity from a source view and clears them on
 * unbind. The constructor uses required lookups: a missing id or a wrong view type fails there,
 * and the quoted field name labels that failure. `unbind` nulls every field and then the target.
 */
package com.lormezo.college.activity.mine;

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

public class MineFansActivity_ViewBinding<T extends MineFansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MineFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvAll = Utils.findRequiredViewAsType(source, R.id.rcv_all, "field 'rcvAll'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because `target` is nulled at the end of unbind, a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvAll = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
