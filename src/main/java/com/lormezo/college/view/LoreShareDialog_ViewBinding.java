/*
 * Connects a LoreShareDialog to the views of its inflated layout and later releases them. The
 * constructor finds each view by id in the given root and stores it in the dialog's matching
 * field. unbind clears those fields and may run only once.
 */
package com.lormezo.college.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

/**
 * Holds the dialog it filled, so that unbind clears the same instance.
 */
public class LoreShareDialog_ViewBinding<T extends LoreShareDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LoreShareDialog_ViewBinding(T target, View source) {
    this.target = target;

    // In ButterKnife each required lookup fails with an IllegalStateException naming the field
    // when the id is missing from the layout or the view has the wrong type, so the dialog never
    // receives a null binding.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.llWxCircle = Utils.findRequiredViewAsType(source, R.id.ll_wx_circle, "field 'llWxCircle'", LinearLayout.class);
    target.llWxFriends = Utils.findRequiredViewAsType(source, R.id.ll_wx_friends, "field 'llWxFriends'", LinearLayout.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    target.llWb = Utils.findRequiredViewAsType(source, R.id.ll_wb, "field 'llWb'", LinearLayout.class);
    target.clShareType = Utils.findRequiredViewAsType(source, R.id.cl_share_type, "field 'clShareType'", ConstraintLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvLoreName = Utils.findRequiredViewAsType(source, R.id.tv_lore_name, "field 'tvLoreName'", TextView.class);
    target.tvLoreRmk = Utils.findRequiredViewAsType(source, R.id.tv_lore_rmk, "field 'tvLoreRmk'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    // touchOutside is kept as a plain View, so no type check is made for it.
    target.touchOutside = Utils.findRequiredView(source, R.id.touch_outside, "field 'touchOutside'");
    target.designBottomSheet = Utils.findRequiredViewAsType(source, R.id.design_bottom_sheet, "field 'designBottomSheet'", FrameLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so a binding is cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.llWxCircle = null;
    target.llWxFriends = null;
    target.llQq = null;
    target.llWb = null;
    target.clShareType = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.ivImage = null;
    target.tvLoreName = null;
    target.tvLoreRmk = null;
    target.ivPlay = null;
    target.touchOutside = null;
    target.designBottomSheet = null;
    target.coordinator = null;
    target.container = null;

    // Dropping the reference marks this binding as used up and no longer keeps the dialog
    // reachable from here.
    this.target = null;
  }
}
