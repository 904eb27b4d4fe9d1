/*
 * Binds coupon rows: it maps four item types to their layouts and fills the name, amount, spending
 * threshold, usage range and validity dates. Amounts are divided by 100 and formatted with two
 * decimals. trimTrailingZeros then drops trailing zeros, so whole amounts show without decimals.
 */
package com.lormezo.college.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.result.CardRollToBeUsedResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseMultiItemQuickAdapter {

    public CouponAdapter(List data) {
        super(data);
        // Types 2 to 5 map to the voucher, discount, full-reduction and gift-package layouts; the
        // base adapter reads each item's own type to pick one.
        addItemType(2, R.layout.item_voucher);
        addItemType(3, R.layout.item_discount);
        addItemType(4, R.layout.item_full_reduction);
        addItemType(5, R.layout.item_gift_package);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCoupon(helper, (CardRollToBeUsedResult.CouponListBean) item);

    }

    protected void bindCoupon(BaseViewHolder helper, CardRollToBeUsedResult.CouponListBean item) {
        // This is computed for every row, though only types 2 and 4 show it. For example, 1550
        // gives "15.50" and, after trimming, "15.5"; 2000 gives "20.00" and then "20".
        String discount = new DecimalFormat("0.00").format(item.getCoupAmount()/100f);
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.tv_discount, trimTrailingZeros(discount));
                // Voucher "2" gets the dedicated-coupon label and any other value the general one;
                // the range text is the same either way.
                if (item.getVoucher().equals("2")) {
                    helper.setText(R.id.tv_types, "专用卷");
                    helper.setText(R.id.tv_coupon_rmk, "使用范围：" +item.getCoupName());
                } else {
                    helper.setText(R.id.tv_types, "通用卷");
                    helper.setText(R.id.tv_coupon_rmk, "使用范围：" +item.getCoupName());
                }
                helper.setText(R.id.tv_time, "有效期：" + item.getStartDate() + " 至 " + item.getEndDate());
                break;
            case 3:
                helper.setText(R.id.tv_coupon_name, item.getCoupName());
                // The discount value is shown as stored, only trimmed, and not divided by 100.
                helper.setText(R.id.tv_discount, trimTrailingZeros(item.getCoupDiscount()));
                // The threshold is divided by 100 before it is shown after the "满" prefix.
                helper.setText(R.id.tv_full_reduction, "满" + item.getVoucherUsedMoney()/100 + "使用");
                helper.setText(R.id.tv_coupon_rmk, "使用范围：" + item.getTypeName());
                helper.setText(R.id.tv_time, "有效期：" + item.getStartDate() + " 至 " + item.getEndDate());
                break;
            case 4:
                helper.setText(R.id.tv_coupon_name, item.getCoupName());
                helper.setText(R.id.tv_discount, trimTrailingZeros(discount));
                helper.setText(R.id.tv_full_reduction, "满" + item.getVoucherUsedMoney()/100 + "使用");
                helper.setText(R.id.tv_coupon_rmk, "使用范围：" + item.getTypeName());
                helper.setText(R.id.tv_time, "有效期：" + item.getStartDate() + " 至 " + item.getEndDate());
                break;
            case 5:
                // Gift packages show a fixed name and blank the remark, so a recycled holder shows
                // no old range text.
                helper.setText(R.id.tv_coupon_name, "抽奖随机大礼包");
                helper.setText(R.id.tv_coupon_rmk, "");
                helper.setText(R.id.tv_time, "有效期：" + item.getStartDate() + " 至 " + item.getEndDate());
                break;

        }
    }

    // 金额含有小数时，去掉末尾多余的0和小数点
    private String trimTrailingZeros(String str){
        // The dot check keeps whole numbers such as "120" from losing their zeros. With a dot,
        // "12.50" becomes "12.5", and "12.00" becomes "12." and then "12". The dot must be past
        // index 0.
        if (str.indexOf(".") > 0){
            //正则表达
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }
}
