/*
 * Connects MyActivitysExamineActivity's annotated fields to views in the given root and wires the
 * save-QR row to onViewClicked, and unbind undoes both. Each lookup uses findRequiredView or
 * findRequiredViewAsType, which fail when an id is missing from the layout or the view has another
 * type, so the layout and the field types must agree. The save row is kept so unbind can remove
 * its listener. After unbind the target is null and a second unbind throws.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyActivitysExamineActivity_ViewBinding<T extends MyActivitysExamineActivity> implements Unbinder {
  /**
   * Activity being bound; set by the constructor and cleared by unbind, and its null state is what
   * marks the bindings as cleared.
   */
  protected T target;

  /**
   * Held only so unbind can detach the click listener from the save row.
   */
  private View saveQrCodeView;

  @UiThread
  public MyActivitysExamineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the view cannot be found.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvRmk = Utils.findRequiredViewAsType(source, R.id.tv_rmk, "field 'tvRmk'", TextView.class);
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.v3 = Utils.findRequiredView(source, R.id.v3, "field 'v3'");
    target.tvNameTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_name_total_price, "field 'tvNameTotalPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvNameOffer = Utils.findRequiredViewAsType(source, R.id.tv_name_offer, "field 'tvNameOffer'", TextView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tv_offer, "field 'tvOffer'", TextView.class);
    target.tvNamePayment = Utils.findRequiredViewAsType(source, R.id.tv_name_payment, "field 'tvNamePayment'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.v4 = Utils.findRequiredView(source, R.id.v4, "field 'v4'");
    target.tvNumbering = Utils.findRequiredViewAsType(source, R.id.tv_numbering, "field 'tvNumbering'", TextView.class);
    target.tvCreationTime = Utils.findRequiredViewAsType(source, R.id.tv_creation_time, "field 'tvCreationTime'", TextView.class);
    View view;
    // One lookup serves both the field and the click binding; castView checks that the view is a
    // LinearLayout before assigning it.
    view = Utils.findRequiredView(source, R.id.ll_save_qr_code, "field 'llSaveQrCode' and method 'onViewClicked'");
    target.llSaveQrCode = Utils.castView(view, R.id.ll_save_qr_code, "field 'llSaveQrCode'", LinearLayout.class);
    saveQrCodeView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of clicks leads to a
    // single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // Each lookup is independent, so binding mV6 after the click wiring does not change the
    // result.
    target.mV6 = Utils.findRequiredView(source, R.id.v6, "field 'mV6'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes a second unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to the view tree.
    target.viewTop = null;
    target.titleBar = null;
    target.v1 = null;
    target.ivHead = null;
    target.tvNickname = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvMoney = null;
    target.tvRmk = null;
    target.v2 = null;
    target.tvName = null;
    target.tvNumber = null;
    target.ivQrCode = null;
    target.tvState = null;
    target.v3 = null;
    target.tvNameTotalPrice = null;
    target.tvTotalPrice = null;
    target.tvNameOffer = null;
    target.tvOffer = null;
    target.tvNamePayment = null;
    target.tvPayment = null;
    target.v4 = null;
    target.tvNumbering = null;
    target.tvCreationTime = null;
    target.llSaveQrCode = null;
    target.mV6 = null;

    // The anonymous listener captures target, so removing it ends the view's reference to the
    // activity.
    saveQrCodeView.setOnClickListener(null);
    saveQrCodeView = null;

    // Marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
