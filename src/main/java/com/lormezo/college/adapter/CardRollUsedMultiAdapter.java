/*
 * Renders used or expired coupons with the same four view types as the to-be-used list (2 cash, 3
 * discount, 4 threshold reduction, 5 gift package), each mapped to a "_used" layout. One status
 * value, fixed at construction, decides whether every row carries the used stamp or the expired
 * stamp. Rows are display-only: bindUsedCouponItem fills the texts and attaches no click handlers.
 */
package com.lormezo.college.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormezo.college.R;
import com.lormezo.college.result.CardRollToBeUsedResult;

import java.text.DecimalFormat;
import java.util.List;

public class CardRollUsedMultiAdapter extends BaseMultiItemQuickAdapter<CardRollToBeUsedResult.CouponListBean, BaseViewHolder> {

    /**
     * 1 means used. The constructor overwrites it, and any other value makes every row show the
     * expired icon.
     */
    private int status = 1;

    @Override
    protected void convert(BaseViewHolder helper, CardRollToBeUsedResult.CouponListBean item) {
        bindUsedCouponItem(helper, item);
    }

    public CardRollUsedMultiAdapter(List<CardRollToBeUsedResult.CouponListBean> data, int i) {
        super(data);
        status = i;
        addItemType(2, R.layout.item_voucher_used);//优惠券
        addItemType(3, R.layout.item_discount_used);//折扣券
        addItemType(4, R.layout.item_full_reduction_used);//满减
        addItemType(5, R.layout.item_gift_package_used);//大礼包
    }



    /**
     * 绑定已使用优惠券
     *
     * @param helper
     * @param bean
     */
    protected void bindUsedCouponItem(BaseViewHolder helper, CardRollToBeUsedResult.CouponListBean bean) {
        // Every layout registered above needs an iv_icon view, because this lookup runs before the
        // type switch.
        ImageView view = helper.getView(R.id.iv_icon);
        if (status == 1) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_used));
        } else {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_expired));
        }

        //优惠券面额，分转元
        float coupAmount = bean.getCoupAmount() / 100f;
        DecimalFormat df = new DecimalFormat("0.00");
        // Two-decimal yuan text from fen, e.g. 500 → "5.00".
        String coupAmount_str = df.format(coupAmount);

        switch (helper.getItemViewType()) {
            case 2://优惠券
                // Unlike type 4, the cash voucher shows the untrimmed amount, so 500 fen reads
                // "5.00" here but "5" on a reduction card.
                helper.setText(R.id.tv_discount, coupAmount_str);

                if (bean.getVoucher().equals("2")) {
                    helper.setText(R.id.tv_types, "专用卷");
                    helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getCoupName());
                } else {
                    helper.setText(R.id.tv_types, "通用卷");
                    helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getCoupName());
                }
                // Here the dates are joined by "至" without spaces, whereas types 3 and 4 put
                // spaces around it.
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());

                break;
            case 3://折扣

                helper.setText(R.id.tv_coupon_name, bean.getCoupName());
                helper.setText(R.id.tv_discount, trimTrailingZeros(bean.getCoupDiscount()));
                helper.setText(R.id.tv_full_reduction, "满" + (bean.getVoucherUsedMoney() / 100) + "使用");
                helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getTypeName());
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + " 至 " + bean.getEndDate());
                break;
            case 4://满减

                helper.setText(R.id.tv_coupon_name, bean.getCoupName());
                helper.setText(R.id.tv_discount, trimTrailingZeros(coupAmount_str));
                helper.setText(R.id.tv_full_reduction, "满" + (bean.getVoucherUsedMoney() / 100) + "使用");//满多少
                helper.setText(R.id.tv_coupon_rmk, "使用范围：" + bean.getTypeName());
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + " 至 " + bean.getEndDate());
                break;
            // Gift packages show a fixed title and an empty scope line.
            case 5://礼包
                helper.setText(R.id.tv_coupon_name, "抽奖随机大礼包");
                helper.setText(R.id.tv_coupon_rmk, "");
                helper.setText(R.id.tv_time, "有效期：" + bean.getStartDate() + "至" + bean.getEndDate());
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
        // Same trimming as in the to-be-used adapter. When a point is present, trailing zeros and
        // then a bare trailing point are removed, e.g. "8.00" → "8" and "8.50" → "8.5". A string
        // without a point, or one that starts with it, is returned unchanged.
        if (str.indexOf(".") > 0) {//有小数点的字符串才能去掉没用的零
            //去掉多余的0
            String tmp = str.replaceAll("0+?$", "");
            //如果小数后全是0，就去掉
            str = tmp.replaceAll("[.]$", "");
        }
        return str;
    }
}
