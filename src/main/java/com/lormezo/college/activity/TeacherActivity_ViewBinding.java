/*
 * Binds TeacherActivity's ten @BindView fields to views found by id under the given root view, and
 * unbind sets them all back to null. Each lookup names its field in the message, so a missing or
 * wrongly typed view can be traced to that field.
 */
package com.lormezo.college.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeacherActivity_ViewBinding<T extends TeacherActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null after unbind, which marks the binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public TeacherActivity_ViewBinding(T target, View view) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from view or the view is not of the given
    // class, so the layout must contain all ten ids.
    target.tvDingyue = Utils.findRequiredViewAsType(view, R.id.tv_dingyue, "field 'tvDingyue'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.xrData = Utils.findRequiredViewAsType(view, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // viewTop and viewLine are plain View fields, so their lookups need no type check.
    target.viewTop = Utils.findRequiredView(view, R.id.view_top, "field 'viewTop'");
    target.ivLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.viewLine = Utils.findRequiredView(view, R.id.view_line, "field 'viewLine'");
    target.llTop = Utils.findRequiredViewAsType(view, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDingyue = null;
    target.llBottom = null;
    target.xrData = null;
    target.refreshLayout = null;
    target.viewTop = null;
    target.ivLeft = null;
    target.tvName = null;
    target.ivRight = null;
    target.viewLine = null;
    target.llTop = null;

    // Dropping target stops this binding from holding the activity and marks the binding as used.
    this.target = null;
  }
}
