package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.store;

import com.lormezo.college.server.Json;

/** Steps the knowledge tests share: a coupon given to a user. */
final class KnowledgeSteps {

    private KnowledgeSteps() {
    }

    /** Gives the user a coupon to be used. */
    static String giveCoupon(String uid, int coupType, long amount, String discount, long least) {
        return store(s -> {
            // The id is in the coupon's name, so a list row can be found by name without matching
            // another test's coupon.
            String crid = s.newId("crt");
            // State "2" is the state of a coupon not yet used; once used it becomes "1". amount
            // and the minimum spend (voucherUsedMoney) are in cents. The dates span the tests'
            // clock.
            s.add("coupons", Json.obj("crid", crid, "cid", "ct-test", "uid", uid, "state", "2",
                    "coupType", coupType, "coupName", "测试券" + crid, "typeName", "全部知识", "voucher", "1", "kType", "",
                    "kid", "", "coupAmount", amount, "coupDiscount", discount, "voucherUsedMoney", least,
                    "startDate", "2024-01-01", "endDate", "2099-12-31"));
            return crid;
        });
    }
}
