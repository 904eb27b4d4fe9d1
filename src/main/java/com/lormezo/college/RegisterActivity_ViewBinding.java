/*
 * Binds RegisterActivity's view fields and routes clicks on the send-code text and the register
 * button to its onViewClicked. The constructor resolves each view under the source, casts it where
 * needed, and attaches debouncing click listeners. unbind nulls the fields, removes those
 * listeners and drops the target, and it throws if called a second time.
 */
package com.lormezo.college;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.view.ClearEditText;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View tvSendView;

  private View btnRegisterView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", ClearEditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", ClearEditText.class);
    // One lookup serves both the field and the listener; castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    // Debouncing drops clicks that arrive in quick succession before forwarding the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.editPhone = null;
    target.editCode = null;
    target.tvSend = null;
    target.btnRegister = null;

    // Detaching the listeners stops later clicks from calling into the unbound activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    this.target = null;
  }
}
