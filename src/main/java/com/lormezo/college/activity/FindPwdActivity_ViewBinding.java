/*
 * Looks up each widget of the target activity's layout by id inside a source view and stores it in
 * the matching target field. It also routes clicks on two text views to the target's
 * onViewClicked. unbind later clears those fields and listeners. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.lormezo.college.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.lormezo.college.view.ClearEditText;

public class FindPwdActivity_ViewBinding<T extends FindPwdActivity> implements Unbinder {
  /**
   * Kept until unbind, which sets it to null; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * Holds the clickable view so unbind can remove its listener after the target's field is
   * cleared.
   */
  private View view2131755294;

  private View view2131755300;

  @UiThread
  public FindPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, so the layout must contain
    // every id used here.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", ClearEditText.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.tvMobileError = Utils.findRequiredViewAsType(source, R.id.tv_mobile_error, "field 'tvMobileError'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", ClearEditText.class);
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    // The view is fetched once, cast into the typed field, and then kept in its own field so that
    // its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    view2131755294 = view;
    // The debouncing listener drops clicks that arrive in quick succession. Both clickable views
    // call the same onViewClicked, which gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tvCodeError'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", ClearEditText.class);
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131755300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.titleBar = null;
    target.tvTitle = null;
    target.editMobile = null;
    target.view1 = null;
    target.tvMobileError = null;
    target.editCode = null;
    target.view3 = null;
    target.tvCode = null;
    target.view2 = null;
    target.tvCodeError = null;
    target.editPassword = null;
    target.view5 = null;
    target.tvPasswordError = null;
    target.tvLogin = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    view2131755294.setOnClickListener(null);
    view2131755294 = null;
    view2131755300.setOnClickListener(null);
    view2131755300 = null;

    // Cleared last, so a failure above leaves the state check still passing for a retry.
    this.target = null;
  }
}
