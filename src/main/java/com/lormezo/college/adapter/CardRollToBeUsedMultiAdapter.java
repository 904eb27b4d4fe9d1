/*
 * Renders a list of not-yet-used coupons in four card layouts, chosen by each item's view type: 2
 * cash voucher, 3 discount, 4 spend-threshold reduction and 5 gift package. The constructor maps
 * each type to its layout. For every row the library calls convert, which hands off to
 * bindCouponItem to fill the texts and attach a click action. Cash amounts arrive in fen and are
 * converted to yuan, formatted to two decimals, then stripped of trailing zeros by
 * trimTrailingZeros. Types 2 to 4 open UseVouchersActivity for the coupon, and type 5 shows a
 * lucky-draw dialog.
 */
package com.lormezo.college.adapter;

import android.content.Intent;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.activity.mine.set.UseVouchersActivity;
import com.lormezo.college.result.CardRollToBeUsedResult;
import com.lormezo.college.view.iottery.LuckyDrawDialog;

import java.text.DecimalFormat;
import java.util.List;

public class CardRollToBeUsedMultiAdapter extends BaseMultiItemQuickAdapter<CardRollToBeUsedResult.CouponListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CardRollToBeUsedResult.CouponListBean item) {
        bindCouponItem(helper, item);
    }

    /**
     * The type numbers registered here are the values the switch in bindCouponItem branches on, so
     * adding a type needs both a layout here and a case there.
     */
    public CardRollToBeUsedMultiAdapter(List<CardRollToBeUsedResult.CouponListBean> data) {
        super(data);
        addItemType(2, R.layout.item_voucher);//优惠券
        addItemType(3, R.layout.item_discount);//折扣券
        addItemType(4, R.layout.item_full_reduction);//满减
        addItemType(5, R.layout.item_gift_package);//大礼包
    }

    /**
     * 绑定优惠券
     *
     * @param helper
     * @param bean
     */
    protected void bindCouponItem(BaseViewHolder helper, CardRollToBeUsedResult.CouponListBean bean) {
        //优惠券面额，分转元
        float coupAmount = bean.getCoupAmount() / 100f;
        // The "0.00" pattern gives two decimal places, e.g. 1250 fen → 12.5f → "12.50", which
        // trimTrailingZeros then turns into "12.5".
        DecimalFormat df = new DecimalFormat("0.00");

        String coupAmount_str = df.format(coupAmount);
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.tv_discount, trimTrailingZeros(coupAmount_str));//优惠券面额
                // Voucher code "2" labels the card as a dedicated coupon and any other code as
                // general; the same code is passed on as the "type" extra when the button is
                // tapped.
                if (bean.getVoucher().equals("2")) {
                    helper.setText(R.id.tv_types, "专用卷");
                    helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getCoupName());
                } else {
                    helper.setText(R.id.tv_types, "通用卷");
                    helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getCoupName());
                }

                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + " 至 " + bean.getEndDate());
                // The listener captures this row's bean, so the activity receives that coupon's
                // voucher code as "type" and its cid as "aid".
                helper.setOnClickListener(R.id.tv_button, view -> {
                    Intent intent_ = new Intent(mContext, UseVouchersActivity.class);
                    intent_.putExtra("type", bean.getVoucher());
                    intent_.putExtra("aid", bean.getCid());
                    mContext.startActivity(intent_);
                });
                break;
            case 3:
                helper.setText(R.id.tv_coupon_name, bean.getCoupName());
                // The discount value is a string, shown as given except that trailing fractional
                // zeros are removed, e.g. "8.50" → "8.5".
                helper.setText(R.id.tv_discount, trimTrailingZeros(bean.getCoupDiscount()));
                // The minimum spend is divided by 100, the same fen-to-yuan step used for the face
                // value above.
                helper.setText(R.id.tv_full_reduction, "满" + (bean.getVoucherUsedMoney() / 100) + "使用");
                helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getTypeName());
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + " 至 " + bean.getEndDate());
                helper.setOnClickListener(R.id.tv_button, view -> {

                    Intent intent_ = new Intent(mContext, UseVouchersActivity.class);
                    intent_.putExtra("type", bean.getVoucher());
                    intent_.putExtra("aid", bean.getCid());
                    mContext.startActivity(intent_);
                });
                break;
            case 4:
                helper.setText(R.id.tv_coupon_name, bean.getCoupName());
                helper.setText(R.id.tv_discount, trimTrailingZeros(coupAmount_str));
                helper.setText(R.id.tv_full_reduction, "满" + (bean.getVoucherUsedMoney() / 100) + "使用");//满多少
                helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getTypeName());
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + " 至 " + bean.getEndDate());
                helper.setOnClickListener(R.id.tv_button, view -> {

                    Intent intent_ = new Intent(mContext, UseVouchersActivity.class);
                    intent_.putExtra("type", bean.getVoucher());
                    intent_.putExtra("aid", bean.getCid());
                    mContext.startActivity(intent_);
                });
                break;
            case 5:
                helper.setText(R.id.tv_coupon_name, "抽奖随机大礼包");
                helper.setText(R.id.tv_coupon_rmk, "");
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + " 至 " + bean.getEndDate());
                // Gift packages have no amount or scope line; the button only opens the lucky-draw
                // dialog with the app's dialog style.
                helper.setOnClickListener(R.id.tv_button, view -> {
                    LuckyDrawDialog dialog = new LuckyDrawDialog(mContext, R.style.dialog);
                    dialog.show();
                });
                break;
        }
    }

    /**
     * 消除小数点后0
     *
     * @param str
     * @return
     */
    private String trimTrailingZeros(String str) {
        // Only a string with a point after its first character is trimmed, so "100" stays "100".
        // The lazy "0+?" is anchored at the end, so it must still reach the end and removes the
        // whole run of trailing zeros: "12.00" → "12." → "12", and "10.50" → "10.5".
        if (str.indexOf(".") > 0) {//有小数点的字符串才能去掉没用的零
            //去掉多余的0
            String tmp = str.replaceAll("0+?$", "");
            //如果小数后全是0，就去掉
            str = tmp.replaceAll("[.]$", "");
        }
        return str;
    }
}
