/*
 * Follows the ButterKnife binding pattern: the constructor looks up twelve views of the sign-in
 * dialog in the source view and stores them in the target's fields, and unbind sets those fields
 * to null and drops the target. The binding is used once: it is created with the screen, and a
 * second unbind throws.
 */
package com.lormezo.college.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

/**
 * Binds the sign-in dialog's views (its @BindView fields); the clicks are set by the screen.
 */
public class LoginDialogActivity_ViewBinding<T extends LoginDialogActivity> implements Unbinder {
  /**
   * The screen whose fields are filled; null once unbind has run.
   */
  protected T target;

  @UiThread
  public LoginDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so the layout has to contain all twelve ids.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.iv_we_chat, "field 'ivWeChat'", ImageView.class);
    target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    target.ivWeibo = Utils.findRequiredViewAsType(source, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    target.llXieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'llXieyi'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The check reads the copy taken above, so a repeated unbind stops here instead of writing to
    // a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.tvTitle = null;
    target.tvType = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.ivWeChat = null;
    target.ivQq = null;
    target.ivWeibo = null;
    target.tvXieyi = null;
    target.llXieyi = null;
    target.cardView = null;
    target.guide = null;

    // Clearing the reference lets the screen be released and marks the binding as used for the
    // check above.
    this.target = null;
  }
}
