/*
 * Binds the recharge screen's fourteen views into its fields by id, failing fast if any is missing
 * or has the wrong type. unbind nulls every one of them so the screen stops holding its view tree.
 */
package com.lormezo.college.activity.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.college.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone, and a further unbind throws.
   */
  protected T target;

  @UiThread
  public AccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewTop is fetched as a plain View with no cast, because its field is typed View.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
    // The five amount tiles are bound here, and the screen later groups them into one list in
    // initData.
    target.ll50 = Utils.findRequiredViewAsType(source, R.id.ll_50, "field 'll50'", LinearLayout.class);
    target.ll100 = Utils.findRequiredViewAsType(source, R.id.ll_100, "field 'll100'", LinearLayout.class);
    target.ll300 = Utils.findRequiredViewAsType(source, R.id.ll_300, "field 'll300'", LinearLayout.class);
    target.ll500 = Utils.findRequiredViewAsType(source, R.id.ll_500, "field 'll500'", LinearLayout.class);
    target.ll1000 = Utils.findRequiredViewAsType(source, R.id.ll_1000, "field 'll1000'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    // All lookups run against source, so every id must exist in the view passed in.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling is done field by field, so any binding added above needs a matching line here.
    target.viewTop = null;
    target.titleBar = null;
    target.llSubmit = null;
    target.llBottom = null;
    target.tvDetail = null;
    target.editMoney = null;
    target.ll50 = null;
    target.ll100 = null;
    target.ll300 = null;
    target.ll500 = null;
    target.ll1000 = null;
    target.tvPay = null;
    target.tvPayMoney = null;
    target.tvBalance = null;

    this.target = null;
  }
}
