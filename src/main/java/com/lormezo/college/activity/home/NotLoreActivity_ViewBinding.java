/*
 * Binds NotLoreActivity's four view fields from the given root view on construction and nulls them
 * on unbind. A missing id or wrong view type makes construction throw, and a second unbind throws
 * because target is already null.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class NotLoreActivity_ViewBinding<T extends NotLoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NotLoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewTop is a plain View field, so it needs no typed lookup.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.titleBar = null;
    target.ivBottom = null;
    target.ivTop = null;

    this.target = null;
  }
}
