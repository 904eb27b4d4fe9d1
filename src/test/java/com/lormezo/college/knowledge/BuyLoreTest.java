/*
 * Drives the knowledge-series purchase screens against the test server. A signed-in user opens a
 * section, moves on to the buy page, picks a coupon and tries each payment route. Each step waits
 * for text, toasts or server records rather than assuming timing. Order and coupon records are
 * read back from the server's store to check what the app sent. The order stays unpaid until the
 * test itself calls markPaid; resuming the buy page then lets it find the payment and open the
 * success page. The second test checks the coupon picker's price rule on its own.
 */
package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.knowledge.KnowledgeSteps.giveCoupon;
import static com.lormezo.college.TestUtil.pause;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.BuyLoreActivity;
import com.lormezo.college.activity.home.BuySuccessActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.mine.set.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Buying a knowledge series: buy a series with a coupon; WeChat and Alipay leave it unpaid until a test marks it paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyLoreTest {

    @Test
    public void buyWithACoupon() {
        String uid = signIn();
        // Coupon type 2 worth 500, with no discount and a minimum spend of 0; the 500 later shows
        // as the ¥5.00 reduction, so amounts are in hundredths of a yuan.
        String crid = giveCoupon(uid, 2, 500, "", 0);
        LoreDetailActivity detail = start(LoreDetailActivity.class, extras("loreId", "k4001", "bid", "b4002")).get();
        waitText(detail, R.id.tv_start, "开始学习");
        click(detail.findViewById(R.id.tv_start));
        // The click on tv_start launched the buy page; that intent is taken through started and
        // used to start it here, so the page gets the same extras.
        ActivityController<BuyLoreActivity> page = start(BuyLoreActivity.class, started(BuyLoreActivity.class));
        BuyLoreActivity buy = page.get();
        waitText(buy, R.id.tv_total, "¥99.00");
        waitText(buy, R.id.tv_lore_name, "三分钟理财课");
        assertEquals("总内容：2章3小节", text(buy, R.id.tv_rmk1));

        // The coupon picker lists the user's coupon; picking it takes 5 yuan off the order.
        click(buy.findViewById(R.id.tv_add_coupon));
        CouponActivity coupons = start(CouponActivity.class, started(CouponActivity.class)).get();
        click(waitRow(coupons.findViewById(R.id.rcv_data), "使用范围：测试券" + crid));
        assertTrue(coupons.isFinishing());
        // ¥99.00 less the 500 coupon gives ¥94.00.
        waitText(buy, R.id.tv_total, "¥94.00");
        assertEquals("-¥5.00", text(buy, R.id.tv_coupon_price));
        // Picking the coupon wrote an order for this user and item with the coupon's id in crid;
        // its orderNo names that order through the payment steps below.
        JsonObject order = record("knowledgeOrders", "uid", uid, "kid", "k4001");
        String orderNo = order.get("orderNo").getAsString();
        assertEquals(crid, order.get("crid").getAsString());

        // WeChat (the default): prepay made, but without the WeChat app nothing is paid.
        pause();
        click(buy.findViewById(R.id.tv_buy));
        // payType turning "2" shows the WeChat prepay request reached the server.
        TestUtil.waitFor("the WeChat prepay", () -> "2".equals(record("knowledgeOrders", "orderNo", orderNo).get("payType").getAsString()));
        // Pausing and resuming makes the page query the order again, as on return from a payment
        // app.
        page.pause().resume();
        TestUtil.waitFor("the answer of the query", () -> ShadowToast.showedToast("未安装微信，无法完成支付"));
        assertFalse(buy.isFinishing());

        // Alipay's stand-in answers unpaid too.
        click(buy.findViewById(R.id.cb_tv_ali));
        pause();
        click(buy.findViewById(R.id.tv_buy));
        TestUtil.waitFor("Alipay's answer", () -> ShadowToast.showedToast("支付未完成"));
        // payStatus is still "1" after both routes, so neither marked the order paid.
        assertEquals("1", record("knowledgeOrders", "orderNo", orderNo).get("payStatus").getAsString());
        assertFalse(buy.isFinishing());

        // Paid (only a test does this): the next query opens the success page.
        assertTrue(server().markPaid(orderNo));
        page.pause().resume();
        TestUtil.waitFor("the pay page to close", buy::isFinishing);
        BuySuccessActivity done = start(BuySuccessActivity.class, started(BuySuccessActivity.class)).get();
        waitText(done, R.id.tv_sus, "支付成功");
        assertEquals("您已成功购买《三分钟理财课》，实付 ¥94.00", text(done, R.id.tv_content));
        // The coupon, given in state "2", is now "1": it was used by the paid order.
        assertEquals("1", record("coupons", "crid", crid).get("state").getAsString());
        // The detail page opened at the start also shows the purchase.
        waitText(detail, R.id.tv_start, "已购买");
    }

    @Test
    public void aCouponWorthThePriceOrMoreIsNotTaken() {
        String uid = signIn();
        // A coupon worth the price or more is not taken by the picker.
        String big = giveCoupon(uid, 2, 9900, "", 0);
        CouponActivity coupons = start(CouponActivity.class,
                extras("kid", "k4001", "kType", "1", "money", "9900", "otherUid", "u1101")).get();
        click(waitRow(coupons.findViewById(R.id.rcv_data), "使用范围：测试券" + big));
        assertEquals("卡券金额不能大于产品价格", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());
    }
}
