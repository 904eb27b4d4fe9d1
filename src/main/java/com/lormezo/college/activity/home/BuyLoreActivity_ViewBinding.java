/*
 * Finds BuyLoreActivity's views by id and assigns them to its fields. Clicks on tv_add_coupon and
 * tv_buy both go to the same onViewClicked method, which receives the tapped view. Every lookup is
 * required, so the constructor throws if the inflated layout lacks any of these ids or holds a
 * view of another class at one of them. unbind nulls each field, removes both click listeners
 * through the views saved in addCouponView and buyView, and then clears target, so calling it
 * twice throws IllegalStateException.
 */
package com.lormezo.college.activity.home;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.college.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BuyLoreActivity_ViewBinding<T extends BuyLoreActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove this listener after tvAddCoupon has been nulled.
   */
  private View addCouponView;

  /**
   * Plays the same role for the tv_buy view.
   */
  private View buyView;

  @UiThread
  public BuyLoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // findRequiredView returns a plain View; it is used here for fields declared as View, which
    // need no cast.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    // The layout must put a RoundedImageView at iv_image, or the class check throws.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    target.tvLoreName = Utils.findRequiredViewAsType(source, R.id.tv_lore_name, "field 'tvLoreName'", TextView.class);
    target.tvRmk1 = Utils.findRequiredViewAsType(source, R.id.tv_rmk1, "field 'tvRmk1'", TextView.class);
    target.tvRmk2 = Utils.findRequiredViewAsType(source, R.id.tv_rmk2, "field 'tvRmk2'", TextView.class);
    target.tvRmk3 = Utils.findRequiredViewAsType(source, R.id.tv_rmk3, "field 'tvRmk3'", TextView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    target.tvAddPayType = Utils.findRequiredViewAsType(source, R.id.tv_add_pay_type, "field 'tvAddPayType'", TextView.class);
    target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    target.viewLineThree = Utils.findRequiredView(source, R.id.view_line_three, "field 'viewLineThree'");
    // The quoted description names both the field and the method, so an error for a missing
    // tv_add_coupon points at both.
    view = Utils.findRequiredView(source, R.id.tv_add_coupon, "field 'tvAddCoupon' and method 'onViewClicked'");
    target.tvAddCoupon = Utils.castView(view, R.id.tv_add_coupon, "field 'tvAddCoupon'", TextView.class);
    addCouponView = view;
    // Clicks reach onViewClicked with the tapped view, and rapid repeat taps are filtered out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.viewLineFour = Utils.findRequiredView(source, R.id.view_line_four, "field 'viewLineFour'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.viewLineFive = Utils.findRequiredView(source, R.id.view_line_five, "field 'viewLineFive'");
    // Four CheckBox fields are bound here; the class check fails if the layout holds another kind
    // of view at any of these ids.
    target.cbAliBg = Utils.findRequiredViewAsType(source, R.id.cb_ali_bg, "field 'cbAliBg'", CheckBox.class);
    target.cbWxBg = Utils.findRequiredViewAsType(source, R.id.cb_wx_bg, "field 'cbWxBg'", CheckBox.class);
    target.cbTvWx = Utils.findRequiredViewAsType(source, R.id.cb_tv_wx, "field 'cbTvWx'", CheckBox.class);
    target.cbTvAli = Utils.findRequiredViewAsType(source, R.id.cb_tv_ali, "field 'cbTvAli'", CheckBox.class);
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.ctBottom = Utils.findRequiredViewAsType(source, R.id.ct_bottom, "field 'ctBottom'", ConstraintLayout.class);
    // tv_buy follows the same pattern as tv_add_coupon: one lookup, a checked cast to TextView,
    // and a saved reference for unbind.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyView = view;
    // Shares onViewClicked with the coupon view, so that method receives taps from both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLv2 = Utils.findRequiredViewAsType(source, R.id.ll_lv2, "field 'llLv2'", LinearLayout.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.tvMoneySum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'tvMoneySum'", TextView.class);
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check stops a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field so the activity no longer refers to the bound views.
    target.titleBar = null;
    target.viewLineTop = null;
    target.ivImage = null;
    target.tvNickname = null;
    target.llLv = null;
    target.tvLoreName = null;
    target.tvRmk1 = null;
    target.tvRmk2 = null;
    target.tvRmk3 = null;
    target.viewLineTwo = null;
    target.tvAddPayType = null;
    target.ivCoupon = null;
    target.viewLineThree = null;
    target.tvAddCoupon = null;
    target.tvPrice = null;
    target.tvCouponPrice = null;
    target.viewLineFour = null;
    target.tvTotal = null;
    target.viewLineFive = null;
    target.cbAliBg = null;
    target.cbWxBg = null;
    target.cbTvWx = null;
    target.cbTvAli = null;
    target.nestedscrollview = null;
    target.ctBottom = null;
    target.tvBuy = null;
    target.llLv2 = null;
    target.tvLv = null;
    target.tvMoneySum = null;
    target.tvXieyi = null;

    // Listeners are removed through the saved views, since the matching target fields were nulled
    // above.
    addCouponView.setOnClickListener(null);
    addCouponView = null;

    buyView.setOnClickListener(null);
    buyView = null;

    // Clearing target last is what makes any later unbind fail the check above.
    this.target = null;
  }
}
