/*
 * Binds the views of a BuyOfflineActivity layout into the activity's fields and later clears them.
 * The constructor looks up each view by id under the given root view and assigns it to the
 * matching field of the target. unbind then sets every one of those fields to null and drops the
 * target. The two must therefore run in that order, and unbind only once. The bound views include
 * a title bar, item text, a count stepper, coupon and price rows, four checkboxes, a scroll
 * container and a buy button.
 */
package com.lormezo.college.activity.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the target between construction and unbind; the type parameter lets the same binding serve
 * subclasses of BuyOfflineActivity.
 */
public class BuyOfflineActivity_ViewBinding<T extends BuyOfflineActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public BuyOfflineActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the given class, so the layout must contain every one of these
    // ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // Divider views are bound as plain View, so no type check applies to them.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRmk1 = Utils.findRequiredViewAsType(source, R.id.tv_rmk1, "field 'tvRmk1'", TextView.class);
    target.tvRmk2 = Utils.findRequiredViewAsType(source, R.id.tv_rmk2, "field 'tvRmk2'", TextView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    target.tvAddPayType = Utils.findRequiredViewAsType(source, R.id.tv_add_pay_type, "field 'tvAddPayType'", TextView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.llCountControl = Utils.findRequiredViewAsType(source, R.id.ll_count_control, "field 'llCountControl'", LinearLayout.class);
    target.viewLineThree = Utils.findRequiredView(source, R.id.view_line_three, "field 'viewLineThree'");
    target.tvAddCoupon = Utils.findRequiredViewAsType(source, R.id.tv_add_coupon, "field 'tvAddCoupon'", TextView.class);
    target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.viewLineFour = Utils.findRequiredView(source, R.id.view_line_four, "field 'viewLineFour'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvMoneySum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'tvMoneySum'", TextView.class);
    target.viewLineFive = Utils.findRequiredView(source, R.id.view_line_five, "field 'viewLineFive'");
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    target.cbAliBg = Utils.findRequiredViewAsType(source, R.id.cb_ali_bg, "field 'cbAliBg'", CheckBox.class);
    target.cbWxBg = Utils.findRequiredViewAsType(source, R.id.cb_wx_bg, "field 'cbWxBg'", CheckBox.class);
    target.cbTvWx = Utils.findRequiredViewAsType(source, R.id.cb_tv_wx, "field 'cbTvWx'", CheckBox.class);
    target.cbTvAli = Utils.findRequiredViewAsType(source, R.id.cb_tv_ali, "field 'cbTvAli'", CheckBox.class);
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.ctBottom = Utils.findRequiredViewAsType(source, R.id.ct_bottom, "field 'ctBottom'", ConstraintLayout.class);
  }

  /**
   * Nulls every bound field so the activity stops referencing its views; a subclass overriding
   * this must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.ivImage = null;
    target.tvNickname = null;
    target.tvRmk1 = null;
    target.tvRmk2 = null;
    target.viewLineTwo = null;
    target.tvAddPayType = null;
    target.tvOver = null;
    target.tvMinus = null;
    target.tvCount = null;
    target.tvAdd = null;
    target.llCountControl = null;
    target.viewLineThree = null;
    target.tvAddCoupon = null;
    target.ivCoupon = null;
    target.tvPrice = null;
    target.tvCouponPrice = null;
    target.viewLineFour = null;
    target.tvTotal = null;
    target.tvMoneySum = null;
    target.viewLineFive = null;
    target.tvXieyi = null;
    target.cbAliBg = null;
    target.cbWxBg = null;
    target.cbTvWx = null;
    target.cbTvAli = null;
    target.nestedscrollview = null;
    target.tvBuy = null;
    target.ctBottom = null;

    // Clearing target last is what makes the guard above reject a repeated unbind.
    this.target = null;
  }
}
