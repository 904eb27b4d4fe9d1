/*
 * Checks the expense records screen against orders placed through the in-process server. One
 * series order is paid by Alipay and marked paid, and one two-ticket activity order is left unpaid
 * after choosing WeChat Pay. The list must show each order once, its title prefixed with its
 * state, with its amount and the channel chosen.
 */
package com.lormezo.college.wallet;

import static com.lormezo.college.wallet.WalletSteps.count;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.send;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.activity.mine.set.ExpensesRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Expense records (started by the host): the user's orders of knowledge and activities, with their state. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesRecordTest {

    @Test
    public void recordsShowTheOrdersAndTheirState() {
        signIn();
        JsonObject series = send("knowledgea/addOrder", "kType", "1", "kid", "k4002", "bid", "b4004").getAsJsonObject("data");
        // Choosing the pay channel is what sets the "支付宝" the row shows later.
        send("knowledgea/aliPay", "orderNo", series.get("orderNo").getAsString());
        // Only the series order is marked paid; the ticket order stays pending.
        assertTrue(server().markPaid(series.get("orderNo").getAsString()));
        // Two tickets in one order, so a single row whose money covers both.
        JsonObject tickets = send("knowledgea/addOrder", "kType", "2", "kid", "of5004", "count", 2).getAsJsonObject("data");
        send("knowledgea/wxPay", "orderNo", tickets.get("orderNo").getAsString());

        ExpensesRecordActivity records = start(ExpensesRecordActivity.class, extras()).get();
        RecyclerView list = records.findViewById(R.id.rcv_data);
        // Each row's title is the state followed by the item's name.
        View paid = waitRow(list, "支付成功：高效学习法");
        assertEquals("49.0", text(paid, R.id.tv_money));
        assertEquals("支付宝", text(paid, R.id.tv_type));
        View unpaid = row(list, "待支付：城市街拍一日游");
        assertEquals("39.8", text(unpaid, R.id.tv_money));
        assertEquals("微信", text(unpaid, R.id.tv_type));
        // count reads the adapter's data, so just the two orders.
        assertEquals(2, count(list));
    }
}
