/*
 * Buys offline-activity tickets through the app against the test server, on an activity created
 * for this test alone. The test raises the ticket count against the places left and applies a
 * coupon with a spend threshold. It then pays through Alipay, which leaves the order unpaid. After
 * that it marks the order paid itself and resumes the page. The final checks read the server store
 * for the places, sales count, ticket code and coupon state the payment changed.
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
import com.lormezo.college.activity.find.BuyOfflineActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.BuySuccessActivity;
import com.lormezo.college.activity.mine.set.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Buying an offline activity: buy two tickets with a coupon; unpaid until a test marks it paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyOfflineTest {

    /** An activity of this test's own (a copy of a seeded paid one, last of the open ones), so no other test's counts move. */
    private static String newOffline(long places) {
        // Holding the store's lock keeps the copy, the new id and the insert together, so no other
        // store change can land between them.
        synchronized (server().store()) {
            // deepCopy leaves the seeded of5002 record unchanged while the copy is edited.
            JsonObject o = server().store().find("offlines", "kid", "of5002").deepCopy();
            String kid = server().store().newId("of-t");
            o.addProperty("kid", kid);
            o.addProperty("title", "购票测试活动 " + kid);
            // Dates far ahead keep the activity still to come, so it can be bought.
            o.addProperty("startTime", "2099-01-01 09:00");
            o.addProperty("endTime", "2099-01-01 17:00");
            o.addProperty("recommend", "0");
            // surplusNum is the places left, given by the caller; saleNumber starts at 0 so the
            // sold count can be checked exactly afterwards.
            o.addProperty("surplusNum", String.valueOf(places));
            o.addProperty("saleNumber", "0");
            server().store().add("offlines", o);
            return kid;
        }
    }

    @Test
    public void buyTicketsWithACoupon() {
        String uid = signIn();
        String kid = newOffline(3);
        // Coupon type 4 worth 1000 once the order reaches 15000: ¥10.00 off from ¥150.00.
        String crid = giveCoupon(uid, 4, 1000, "", 15000);
        OfflineDetailActivity detail = start(OfflineDetailActivity.class, extras("kid", kid)).get();
        waitText(detail, R.id.tv_money, "¥99.0");
        click(detail.findViewById(R.id.tv_start));
        ActivityController<BuyOfflineActivity> page = start(BuyOfflineActivity.class, started(BuyOfflineActivity.class));
        BuyOfflineActivity buy = page.get();
        waitText(buy, R.id.tv_total, "¥99.00");
        assertEquals("购票测试活动 " + kid, text(buy, R.id.tv_nickname));
        assertEquals("剩余3个名额", text(buy, R.id.tv_over));

        // Two tickets, then the full-reduction coupon (10 off from 150).
        click(buy.findViewById(R.id.tv_add));
        waitText(buy, R.id.tv_total, "¥198.00");
        click(buy.findViewById(R.id.tv_add));
        // With 3 places, the first of these clicks makes 3 tickets and the second is refused with
        // 名额不足; the minus then brings the count back to 2 and the total to ¥198.00 (2 × ¥99.00).
        click(buy.findViewById(R.id.tv_add));
        assertEquals("名额不足", ShadowToast.getTextOfLatestToast());
        click(buy.findViewById(R.id.tv_minus));
        waitText(buy, R.id.tv_total, "¥198.00");
        assertEquals("2", text(buy, R.id.tv_count));
        click(buy.findViewById(R.id.tv_add_coupon));
        CouponActivity coupons = start(CouponActivity.class, started(CouponActivity.class)).get();
        click(waitRow(coupons.findViewById(R.id.rcv_data), "测试券" + crid));
        // ¥198.00 meets the ¥150.00 threshold, so ¥10.00 comes off: ¥188.00.
        waitText(buy, R.id.tv_total, "¥188.00");

        // Alipay answers unpaid.
        click(buy.findViewById(R.id.cb_ali_bg));
        pause();
        click(buy.findViewById(R.id.tv_buy));
        TestUtil.waitFor("Alipay's answer", () -> ShadowToast.showedToast("支付未完成"));
        JsonObject order = record("knowledgeOrders", "uid", uid, "kid", kid);
        assertEquals("1", order.get("payStatus").getAsString());
        // payAmount is kept in hundredths: 18800 for ¥188.00.
        assertEquals(18800, order.get("payAmount").getAsInt());
        assertFalse(buy.isFinishing());

        assertTrue(server().markPaid(order.get("orderNo").getAsString()));
        page.pause().resume();
        TestUtil.waitFor("the pay page to close", buy::isFinishing);
        BuySuccessActivity done = start(BuySuccessActivity.class, started(BuySuccessActivity.class)).get();
        waitText(done, R.id.tv_sus, "支付成功");
        assertEquals("您已成功购买《购票测试活动 " + kid + "》，实付 ¥188.00", text(done, R.id.tv_content));
        // 3 places less the 2 tickets bought leaves 1, and saleNumber goes from 0 to 2.
        assertEquals("1", record("offlines", "kid", kid).get("surplusNum").getAsString());
        assertEquals("2", record("offlines", "kid", kid).get("saleNumber").getAsString());
        // The paid order was given a ticket code of 8 characters.
        assertEquals(8, record("knowledgeOrders", "uid", uid, "kid", kid).get("ticketCode").getAsString().length());
        assertEquals("1", record("coupons", "crid", crid).get("state").getAsString());
    }
}
