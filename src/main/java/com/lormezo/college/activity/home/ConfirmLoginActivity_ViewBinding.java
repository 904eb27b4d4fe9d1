/*
 * Binds the four views of ConfirmLoginActivity and routes taps on the cancel and confirm text
 * views, through debouncing listeners, to target.onViewClicked. The two clickable views are kept
 * so unbind() can detach their listeners before the fields and target are cleared. A second
 * unbind() call throws.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class ConfirmLoginActivity_ViewBinding<T extends ConfirmLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove this view's click listener.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public ConfirmLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The field is a plain View, so it needs no type cast, unlike the other lookups.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(cancelView, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The debouncing listener filters rapid repeated taps, which keeps a double tap on confirm
    // from sending two requests.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(confirmView, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() is single-use, because the target is nulled at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.titleBar = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Removing listeners drops their captured reference to the target activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
