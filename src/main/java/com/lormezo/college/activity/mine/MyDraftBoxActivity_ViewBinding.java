/*
 * Binds MyDraftBoxActivity's three `@BindView` fields from a source view with required lookups
 * that fail when an id is missing or has the wrong type. `unbind` nulls them and the target.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class MyDraftBoxActivity_ViewBinding<T extends MyDraftBoxActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyDraftBoxActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.xrData = null;

    this.target = null;
  }
}
