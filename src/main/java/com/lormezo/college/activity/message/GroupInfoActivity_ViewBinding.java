/*
 * Binds GroupInfoActivity's title text, title bar and member RecyclerView from the layout by id
 * into its fields, and clears them again on unbind.
 */
package com.lormezo.college.activity.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of another class throws, with the field name
   * in the message.
   */
  @UiThread
  public GroupInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.titleBar = null;
    target.xrData = null;
  }
}
