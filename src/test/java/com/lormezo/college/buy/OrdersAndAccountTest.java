/*
 * Checks the order, consumption and balance screens reached from the Mine tab, against the test
 * server. paidAndUnpaid gives the signed-in user one order that passes through the wx/app call and
 * is marked paid, and one left unpaid. The order screen's three tabs (all, waiting, over) must
 * place the two orders accordingly. A row click opens the course or its pay screen, depending on
 * payment. The consumption list shows only the paid order, a signed-out order screen shows a
 * refusal toast, and the balance screen shows account u1001's balance and formats the chosen
 * top-up amount.
 */
package com.lormezo.college.buy;

import static com.lormezo.college.TestUtil.call;
import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.buy.BuySteps.list;
import static com.lormezo.college.buy.BuySteps.mainOnTab;
import static com.lormezo.college.buy.BuySteps.order;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.CoursePayInfoActivity;
import com.lormezo.college.activity.mine.AccountActivity;
import com.lormezo.college.activity.mine.ConsumerDetailActivity;
import com.lormezo.college.activity.mine.OrderActivity;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.fragment.mine.OrderAllFragment;
import com.lormezo.college.fragment.mine.OrderOverFragment;
import com.lormezo.college.fragment.mine.OrderWaitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Orders, consumption records and the balance: the three order lists, the consumption list and the balance. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndAccountTest {

    /** Clicks an entry of the Mine tab and returns the Intent it started. */
    private static Intent fromMineTab(int entry, Class<?> expected) {
        // Returns only the recorded Intent; Robolectric does not launch a started activity, so
        // each caller builds it from this Intent.
        MainActivity main = mainOnTab(R.id.rb_tab_mine);
        fragment(main, MineFragment.class).getView().findViewById(entry).performClick();
        return started(expected);
    }

    /** A paid order (WeChat Pay) and an unpaid one for the signed-in user; returns their numbers. */
    private static String[] paidAndUnpaid(String paidCourse, String unpaidCourse) {
        String paid = order(paidCourse);
        // The wx/app call comes before markPaid, so the paid order carries the payment type that
        // the consumption test reads back in tv_type.
        call("wx/app", "orderNumber", paid);
        TestUtil.server().markPaid(paid);
        // The array is {paid, unpaid}, in that order, and the unpaid order is created last.
        return new String[]{paid, order(unpaidCourse)};
    }

    @Test
    public void theThreeOrderListsAndWhereTheirRowsLead() {
        signIn();
        String[] n = paidAndUnpaid("c3004", "c3002");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                fromMineTab(R.id.ll_order, OrderActivity.class)).setup().get();
        TabLayout tabs = orders.findViewById(R.id.tab_slid);
        assertEquals("全部订单", tabs.getTabAt(0).getText().toString());

        RecyclerView all = list(orders, OrderAllFragment.class);
        // Rows are found by their order-number text; tv_right holds each order's status.
        assertEquals("交易成功", text(waitRow(all, "订单号：" + n[0]), R.id.tv_right));
        assertEquals("待付款", text(waitRow(all, "订单号：" + n[1]), R.id.tv_right));

        tabs.getTabAt(1).select();
        RecyclerView waiting = list(orders, OrderWaitFragment.class);
        View unpaid = waitRow(waiting, "订单号：" + n[1]);
        // The unpaid c3002 order's amount, with two decimals and no currency sign.
        assertEquals("199.00", text(unpaid, R.id.tv_money));
        assertNull(row(waiting, "订单号：" + n[0]));

        tabs.getTabAt(2).select();
        RecyclerView over = list(orders, OrderOverFragment.class);
        View paid = waitRow(over, "订单号：" + n[0]);
        assertNull(row(over, "订单号：" + n[1]));

        // A paid order opens its course; an unpaid one its pay screen.
        paid.performClick();
        assertEquals("c3004", started(CourseActivity.class).getStringExtra("id"));
        // The unpaid row was taken from the waiting tab and is clicked after the switch to the
        // over tab; it must lead to the pay screen with the course id.
        unpaid.performClick();
        assertEquals("c3002", started(CoursePayInfoActivity.class).getStringExtra("id"));
    }

    @Test
    public void signedOutTheOrderListsAreRefused() {
        TestUtil.server();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // With no session the refusal arrives as a toast, so it is polled for rather than asserted
        // at once.
        TestUtil.waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(row(list(orders, OrderAllFragment.class), "交易成功"));
    }

    @Test
    public void consumptionListsOnlyPaidOrders() {
        signIn();
        // c3001 is paid and c3004 unpaid; only the paid amount may show, as -99.00, and no -49.00
        // row may appear.
        paidAndUnpaid("c3001", "c3004");
        Intent intent = fromMineTab(R.id.ll_account, ConsumerDetailActivity.class);
        ConsumerDetailActivity detail = Robolectric.buildActivity(ConsumerDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.xr_data);
        assertEquals("微信支付", text(waitRow(list, "-99.00"), R.id.tv_type));
        assertNull(row(list, "-49.00"));
    }

    @Test
    public void balanceShowsTheAccountsCoinsAndLeadsToTheDetail() {
        // u1001 is signed in because the screen must show its balance as 120.00.
        signIn("u1001");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TestUtil.waitFor("the balance", () -> "120.00".equals(text(account.getWindow().getDecorView(), R.id.tv_balance)));

        // Choosing the 100 preset sets the pay amount to 100.00.
        TestUtil.tapOn(account.findViewById(R.id.ll_100));
        assertEquals("100.00", text(account.getWindow().getDecorView(), R.id.tv_pay_money));
        ((EditText) account.findViewById(R.id.edit_money)).setText("12.5");
        assertEquals("12.50", text(account.getWindow().getDecorView(), R.id.tv_pay_money));

        account.findViewById(R.id.tv_detail).performClick();
        started(ConsumerDetailActivity.class);
    }
}
