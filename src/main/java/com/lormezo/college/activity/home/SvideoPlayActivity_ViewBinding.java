/*
 * Binds the views of SvideoPlayActivity's layout to the target's fields and clears them on unbind.
 * The constructor finds each view in source by id and assigns it, with type checks for the typed
 * fields. unbind nulls all eight fields and then drops the target.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the target between construction and unbind.
 */
public class SvideoPlayActivity_ViewBinding<T extends SvideoPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SvideoPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent from source, so all eight views must exist
    // in the layout.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // refreshLayout is looked up as SmartRefreshLayout, so the layout must use that class for this
    // id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.clPartent = Utils.findRequiredViewAsType(source, R.id.cl_partent, "field 'clPartent'", ConstraintLayout.class);
    // viewTop is a plain View, so no type check is done.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", ProgressBar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.clPartent = null;
    target.viewTop = null;
    target.clBottom = null;
    target.sbProgress = null;
    target.loading = null;

    this.target = null;
  }
}
