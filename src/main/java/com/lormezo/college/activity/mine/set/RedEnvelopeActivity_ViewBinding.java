/*
 * Butter Knife binding for RedEnvelopeActivity: the constructor copies the status-bar spacer,
 * title bar, list and refresh layout from the root view into the activity's fields. unbind nulls
 * those four fields and then its own target.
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

public class RedEnvelopeActivity_ViewBinding<T extends RedEnvelopeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RedEnvelopeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewTop needs no cast, so it is looked up as a plain View; the other three are checked
    // against their declared types.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.rcRedEnvelope = Utils.findRequiredViewAsType(source, R.id.rc_red_envelope, "field 'rcRedEnvelope'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.titleBar = null;
    target.rcRedEnvelope = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
