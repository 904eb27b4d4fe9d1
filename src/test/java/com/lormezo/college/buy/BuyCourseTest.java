/*
 * Drives the purchase flow under Robolectric against the test server reached through TestUtil. A
 * course page or the order list starts CoursePayInfoActivity, and the test builds that screen from
 * the recorded intent. Each payment attempt goes through pay, which taps submit and picks a method
 * in the chooser dialog. Assertions check both what the screens show and the server's order
 * record, read through latestOrderNumber and orderField. The lastTap field is shared by every pay
 * call in one test, so taps that follow each other are spaced out.
 */
package com.lormezo.college.buy;

import static com.lormezo.college.TestUtil.call;
import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.buy.BuySteps.list;
import static com.lormezo.college.buy.BuySteps.mainOnTab;
import static com.lormezo.college.buy.BuySteps.order;
import static com.lormezo.college.buy.BuySteps.orderField;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.buy.BuySteps.waitNoRow;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.CoursePayInfoActivity;
import com.lormezo.college.activity.mine.OrderActivity;
import com.lormezo.college.fragment.buy.MyCourseFragment;
import com.lormezo.college.fragment.home.CourseTableFragment;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.fragment.mine.OrderOverFragment;
import com.lormezo.college.fragment.mine.OrderWaitFragment;
import com.lormezo.college.view.TypeHintDialog;
import com.lormezo.college.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Buying a course from its page, WeChat Pay and Alipay leaving it unpaid, then paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {
    /**
     * Time of the previous submit tap in this test instance. It starts at zero, so the first pay
     * call's wait passes at once: the current time minus zero is far above 1100.
     */
    private long lastTap;

    /** Taps "pay" (a second after the last tap, as ButtonUtils wants) and picks the method. */
    private void pay(CoursePayInfoActivity payInfo, String method) {
        // Polls until more than 1100 ms have passed since the previous tap; the 100 ms over the
        // second is margin. When two pay calls run back to back, this wait is what lets the second
        // tap register.
        TestUtil.waitFor("a second since the last tap", () -> System.currentTimeMillis() - lastTap > 1100);
        // Recorded before the click, so the next call measures from this tap.
        lastTap = System.currentTimeMillis();
        payInfo.findViewById(R.id.ll_submit).performClick();
        // The method chooser must be the newest dialog; any later dialog would fail the instanceof
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TypeHintDialog && dialog.isShowing());
        assertEquals("请选择付款方式", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        // Picks the row whose text equals method. Choosing a row is expected to dismiss the
        // chooser before any payment result arrives.
        row(dialog.findViewById(R.id.rc_list), method).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The user's Mine tab → 我的订单, on the tab with the title. */
    private static OrderActivity orders(int tab) {
        // Goes through the real Mine tab so that its order entry is what starts OrderActivity,
        // which is then built from the intent read back by started. Callers pass 1 for the
        // waiting-for-payment list and 2 for finished orders.
        MainActivity main = mainOnTab(R.id.rb_tab_mine);
        fragment(main, MineFragment.class).getView().findViewById(R.id.ll_order).performClick();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, started(OrderActivity.class)).setup().get();
        ((TabLayout) orders.findViewById(R.id.tab_slid)).getTabAt(tab).select();
        return orders;
    }

    @Test
    public void buyFromTheCoursePageStaysUnpaidUntilThePaymentIsMade() {
        String uid = signIn();
        // Opens course c3005 directly. Pager item 1 holds the catalogue, and tapping lesson 2.1 as
        // an unbought user is expected to start the pay screen.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("id", "c3005");
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, page).setup().get();
        ((ViewPager) course.findViewById(R.id.vp_pager)).setCurrentItem(1);
        waitRow(list(course, CourseTableFragment.class), "2.1 基础概念").performClick();
        Intent intent = started(CoursePayInfoActivity.class);
        assertEquals("c3005", intent.getStringExtra("id"));

        CoursePayInfoActivity payInfo = Robolectric.buildActivity(CoursePayInfoActivity.class, intent).setup().get();
        // The order title loads asynchronously, so the price fields are read only after it
        // appears.
        TestUtil.waitFor("the order", () -> "读懂财务报表".equals(text(payInfo.getWindow().getDecorView(), R.id.tv_order_title)));
        assertEquals("¥ 89.00", text(payInfo.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("89.00", text(payInfo.getWindow().getDecorView(), R.id.tv_pay_money));
        // Opening the pay screen has already created this user's order, and latestOrderNumber
        // finds it. Status 2 is the value it keeps while unpaid; it is checked again after both
        // attempts fail.
        String number = TestUtil.server().latestOrderNumber(uid);
        assertEquals("2", orderField(number, "status"));

        // WeChat Pay: the server makes the prepay data; without the WeChat app nothing is paid.
        pay(payInfo, "微信支付");
        // Waits on the server record rather than the UI: payType becoming wx shows that the prepay
        // request reached the server.
        TestUtil.waitFor("the WeChat prepay", () -> "wx".equals(orderField(number, "payType")));
        // Alipay: the stand-in answers 6001 (left unpaid), which the app reports as cancelled.
        pay(payInfo, "支付宝支付");
        TestUtil.waitFor("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order number is unchanged while payType is now ali, so each attempt rewrites the
        // method on the same order rather than making a new one.
        assertEquals("ali", orderField(number, "payType"));
        assertEquals("2", orderField(number, "status"));
        // A cancelled payment leaves the pay screen open for a retry.
        assertFalse(payInfo.isFinishing());

        // Listed as waiting for payment.
        OrderActivity orders = orders(1);
        // Rows are matched by their order-number label. waitRow polls because the list loads from
        // the server.
        View waiting = waitRow(list(orders, OrderWaitFragment.class), "订单号：" + number);
        assertEquals("待付款", text(waiting, R.id.tv_right));
        // Only the prefix is checked, since the remaining time changes while the test runs.
        assertTrue(text(waiting, R.id.tv_countdown).startsWith("剩余"));

        // The payment arrives (the test's own call); the app's next refresh shows it paid.
        assertTrue(TestUtil.server().markPaid(number));
        ((SmartRefreshLayout) fragment(orders, OrderWaitFragment.class).getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh must drop the paid order from the waiting list before a second OrderActivity
        // is opened on the finished tab.
        waitNoRow(list(orders, OrderWaitFragment.class), "订单号：" + number);
        OrderActivity done = orders(2);
        assertEquals("交易成功", text(waitRow(list(done, OrderOverFragment.class), "订单号：" + number), R.id.tv_right));

        // Once paid, the course appears in the class tab's course list with 0% learned.
        RecyclerView myCourses = list(mainOnTab(R.id.rb_tab_class), MyCourseFragment.class);
        assertEquals("已学0%", text(waitRow(myCourses, "读懂财务报表"), R.id.tv_jindu));
    }

    @Test
    public void anUnpaidOrderOpensThePayScreenAgain() {
        signIn();
        // order makes an unpaid order for c3006. Calling ali/app then gives it the pay type that
        // the pay screen later asks about.
        String number = order("c3006");
        call("ali/app", "orderNumber", number);

        OrderActivity orders = orders(1);
        // Here it is the waiting row, not a course page, that opens the pay screen, and its intent
        // still carries the course id.
        waitRow(list(orders, OrderWaitFragment.class), "订单号：" + number).performClick();
        Intent intent = started(CoursePayInfoActivity.class);
        assertEquals("c3006", intent.getStringExtra("id"));
        CoursePayInfoActivity payInfo = Robolectric.buildActivity(CoursePayInfoActivity.class, intent).setup().get();
        TestUtil.waitFor("the same order", () -> "英语口语 30 天".equals(text(payInfo.getWindow().getDecorView(), R.id.tv_order_title)));
        // The app asked ali/query (its pay type) and, unpaid, offers the pay methods again.
        pay(payInfo, "支付宝支付");
        TestUtil.waitFor("Alipay's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", orderField(number, "status"));
        assertFalse(payInfo.isFinishing());
    }

    @Test
    public void aBoughtCourseIsNotOrderedTwice() {
        String uid = signIn();
        String number = order("c3001");
        // With c3001 already paid, opening its pay screen must be refused without creating a
        // second order.
        assertTrue(TestUtil.server().markPaid(number));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePayInfoActivity.class).putExtra("id", "c3001");
        CoursePayInfoActivity payInfo = Robolectric.buildActivity(CoursePayInfoActivity.class, intent).setup().get();
        TestUtil.waitFor("the refusal", () -> "课程已购买，无须重复购买".equals(ShadowToast.getTextOfLatestToast()));
        // Reads under the lock of the store the server shares. A count of 1 means only the order
        // made above exists, so the refused screen added none.
        synchronized (TestUtil.server().store()) {
            assertEquals(1, TestUtil.server().store().where("orders", "uid", uid).size());
        }
        // With no order to pay, either method says so instead of paying.
        pay(payInfo, "微信支付");
        // Asserted without waiting, so this message comes straight from the tap with no server
        // round trip.
        assertEquals("当前订单异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWeChatPayCallbackWithoutAReplyFromWeChatPaysNothing() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePayInfoActivity.class).putExtra("id", "c3003");
        CoursePayInfoActivity payInfo = Robolectric.buildActivity(CoursePayInfoActivity.class, intent).setup().get();
        TestUtil.waitFor("the order", () -> "Spring Boot 项目实战".equals(text(payInfo.getWindow().getDecorView(), R.id.tv_order_title)));
        // The host starts the callback screen; with no WeChat reply in its intent it posts no success.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(payInfo.isFinishing());
        assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The signed-in user's latest order, found through the session's userid, is still at the
        // unpaid status 2.
        assertEquals("2", orderField(TestUtil.server().latestOrderNumber(TestUtil.session().getString("userid", "")), "status"));
    }
}
