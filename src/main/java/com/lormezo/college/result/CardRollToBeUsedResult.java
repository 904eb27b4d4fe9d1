/*
 * Holds one page of coupons and the page count. Each coupon doubles as a list row because
 * getItemType returns its coupType. coupAmount and voucherUsedMoney are ints in fen, while
 * coupDiscount and voucher stay Strings. The coupons have getters only.
 */
package com.lormezo.college.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of knowledgea/couponList and knowledgea/couponSelectList: one page of the user's coupons (amounts in fen).
 */
public class CardRollToBeUsedResult {
    /**
     * pages is a primitive int, so it reads 0 when unfilled.
     */
    private int pages;
    private List<CouponListBean> couponList;

    public int getPages() {
        return pages;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    /**
     * coupType is also the row type: 2 voucher, 3 discount, 4 full reduction, 5 gift package.
     */
    public static class CouponListBean implements MultiItemEntity {
        private String crid;
        private String cid;
        private int coupType;
        private String coupName;
        private String typeName;
        private String voucher;
        /**
         * The amount is in fen; for example 500 is 5.00 yuan.
         */
        private int coupAmount;
        private String coupDiscount;
        /**
         * This is also an int in fen; for example 10000 reads as 100.00 yuan.
         */
        private int voucherUsedMoney;
        private String startDate;
        private String endDate;

        /**
         * Returns coupType unchanged, so the row layout follows the coupon type. For example, a
         * discount coupon (3) gets the type-3 row, and a gift package (5) gets the type-5 row.
         */
        @Override
        public int getItemType() {
            return coupType;
        }

        public String getCrid() {
            return crid;
        }

        public String getCid() {
            return cid;
        }

        public int getCoupType() {
            return coupType;
        }

        public String getCoupName() {
            return coupName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getVoucher() {
            return voucher;
        }

        public int getCoupAmount() {
            return coupAmount;
        }

        public String getCoupDiscount() {
            return coupDiscount;
        }

        public int getVoucherUsedMoney() {
            return voucherUsedMoney;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
