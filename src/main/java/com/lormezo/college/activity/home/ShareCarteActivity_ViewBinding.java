/*
 * Binds the nine views of ShareCarteActivity's layout to the target's fields and clears them on
 * unbind. Each lookup goes through source by id, using the typed lookup where a specific view
 * class is needed and the untyped one for the plain View.
 */
package com.lormezo.college.activity.home;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

/**
 * Holds the target only until unbind, which nulls each field and then the target itself.
 */
public class ShareCarteActivity_ViewBinding<T extends ShareCarteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareCarteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing or the view is not of the given
    // class.
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // viewLine is declared as a plain View, so the untyped lookup is enough.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.clShare = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'clShare'", ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFace = null;
    target.tvNickname = null;
    target.tvTenarkNo = null;
    target.tvSign = null;
    target.viewLine = null;
    target.tvOne = null;
    target.ivLogo = null;
    target.tvTwo = null;
    target.clShare = null;

    this.target = null;
  }
}
