/*
 * Binds OtherAttentionActivity's five view fields from the given root view and nulls them on
 * unbind. A missing id or mismatched view type throws during construction, and unbind can run only
 * once because it clears target.
 */
package com.lormezo.college.activity.home;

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

public class OtherAttentionActivity_ViewBinding<T extends OtherAttentionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OtherAttentionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // viewLineTop is a plain View field, so the untyped lookup is enough.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvAll = Utils.findRequiredViewAsType(source, R.id.rcv_all, "field 'rcvAll'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, after the first has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvAll = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
