/*
 * Connects the share fragment's view fields to the inflated layout. The constructor looks up each
 * required id in the source view and assigns it to the matching field on the fragment, failing if
 * a view is absent or of the wrong type. unbind clears every one of those fields and the target,
 * and a second call throws.
 */
package com.lormezo.college.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class ShareDialogBottomFragment_ViewBinding<T extends ShareDialogBottomFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShareDialogBottomFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.llWxCircle = Utils.findRequiredViewAsType(source, R.id.ll_wx_circle, "field 'llWxCircle'", LinearLayout.class);
    target.llWxFriends = Utils.findRequiredViewAsType(source, R.id.ll_wx_friends, "field 'llWxFriends'", LinearLayout.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    target.llWb = Utils.findRequiredViewAsType(source, R.id.ll_wb, "field 'llWb'", LinearLayout.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.touchOutside = Utils.findRequiredView(source, R.id.touch_outside, "field 'touchOutside'");
    target.designBottomSheet = Utils.findRequiredViewAsType(source, R.id.design_bottom_sheet, "field 'designBottomSheet'", FrameLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvShare = null;
    target.llWxCircle = null;
    target.llWxFriends = null;
    target.llQq = null;
    target.llWb = null;
    target.llReport = null;
    target.llSave = null;
    target.touchOutside = null;
    target.designBottomSheet = null;
    target.coordinator = null;
    target.container = null;
    target.ivClose = null;

    this.target = null;
  }
}
