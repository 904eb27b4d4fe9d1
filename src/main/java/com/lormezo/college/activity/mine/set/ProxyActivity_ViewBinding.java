/*
 * Butter Knife binding for ProxyActivity: the constructor assigns the web container llWeb and the
 * status-bar spacer viewTop from the root view. unbind nulls both fields before dropping the
 * target.
 */
package com.lormezo.college.activity.mine.set;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class ProxyActivity_ViewBinding<T extends ProxyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProxyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llWeb = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'llWeb'", LinearLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llWeb = null;
    target.viewTop = null;

    this.target = null;
  }
}
