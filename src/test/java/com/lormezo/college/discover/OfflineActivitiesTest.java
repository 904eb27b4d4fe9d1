/*
 * Robolectric tests of offline activities. Test data is made with publish, the offline tab is
 * hosted in a plain activity, and the detail, buying and ticket screens are started from the
 * Intents that clicks produce. Counts, order numbers and ticket codes are read back from server
 * records with field, so the expected values follow whatever earlier steps changed. Joining a free
 * activity, starting a paid order, following the organiser and the seat limit are each checked
 * both on screen and in the stored records.
 */
package com.lormezo.college.discover;

import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.discover.DiscoverSteps.field;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.host;
import static com.lormezo.college.discover.DiscoverSteps.order;
import static com.lormezo.college.discover.DiscoverSteps.publish;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.signOut;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.find.BuyOfflineActivity;
import com.lormezo.college.activity.find.MyActivitysActivity;
import com.lormezo.college.activity.find.MyActivitysExamineActivity;
import com.lormezo.college.activity.find.OfflineActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.fragment.find.OfflineActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Offline activities (and buying a ticket): browse and filter offline activities, join a free one, buy a paid one, my tickets. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivitiesTest {

    @Test
    public void browseAndFilter() {
        // The month comes from the clock at run time, so the published activity starts at 00:00 on
        // the first of the current month and ends in 2099. That places it in 本月活动 and keeps it
        // running.
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        // System.nanoTime makes the id new on each run; the last argument is the seat limit, as
        // 限1人 in joiningRules shows.
        publish("ofm-" + System.nanoTime(), "本月茶话会", month + "-01 00:00", "2099-12-31 23:00", 0, 20);
        FragmentActivity page = host(new OfflineActivityFragment()).requireActivity();
        RecyclerView list = page.findViewById(R.id.rcv_data);
        View ended = waitRow(list, "春日读书会");
        assertNotNull(find(ended, "已结束·杭州市上城区延安路1号"));
        assertNotNull(find(ended, "报名已截止"));
        View open = row(list, "理财入门线下沙龙");
        assertNotNull(find(open, "2030-06-01 09:00开始·杭州市西湖区文三路100号"));
        // The joined count is read from the server, not written in, since joining of5001 raises
        // saleNumber.
        assertNotNull(find(open, field("offlines", "saleNumber", "kid", "of5001") + "人已参加"));
        assertNotNull(find(row(list, "高效学习工作坊"), "¥99.0"));
        // Open ones soonest first, ended last.
        assertEquals("理财入门线下沙龙,高效学习工作坊,城市街拍一日游,春日读书会",
                order(list, "理财入门线下沙龙", "高效学习工作坊", "城市街拍一日游", "春日读书会"));

        // 最新活动: newest published first.
        click(page.findViewById(R.id.tv_latest_events));
        OfflineActivity latest = start(OfflineActivity.class, started(OfflineActivity.class)).get();
        assertEquals("最新活动", text(latest, R.id.tv_title));
        RecyclerView latestList = latest.findViewById(R.id.rcv_data);
        waitRow(latestList, "春日读书会");
        // order returns the given names in the order their rows stand in the list. Here 城市街拍一日游
        // comes first, and 理财入门线下沙龙, first by start time, comes third.
        assertEquals("城市街拍一日游,高效学习工作坊,理财入门线下沙龙,春日读书会",
                order(latestList, "理财入门线下沙龙", "高效学习工作坊", "城市街拍一日游", "春日读书会"));

        // 本月活动: only those that start this month.
        click(page.findViewById(R.id.tv_month_event));
        OfflineActivity thisMonth = start(OfflineActivity.class, started(OfflineActivity.class)).get();
        RecyclerView monthList = thisMonth.findViewById(R.id.rcv_data);
        View mine = waitRow(monthList, "本月茶话会");
        // 理财入门线下沙龙 starts in 2030, so it is left out of this month's list.
        assertNull(row(monthList, "理财入门线下沙龙"));
        // The published activity began on the first and ends in 2099, so it shows as 进行中.
        assertNotNull(find(mine, "进行中·测试地点"));

        // A row opens the activity's detail.
        click(row(list, "高效学习工作坊"));
        assertEquals("of5002", started(OfflineDetailActivity.class).getStringExtra("kid"));
    }

    @Test
    public void joinAFreeOneAndSeeItsTicket() {
        String uid = signIn();
        OfflineDetailActivity detail = start(OfflineDetailActivity.class, extras("kid", "of5001")).get();
        waitText(detail, R.id.tv_title, "理财入门线下沙龙");
        // The joined count before joining, kept to check the rise by one below.
        String before = field("offlines", "saleNumber", "kid", "of5001");
        assertEquals("已报名" + before + "人 / 限" + field("offlines", "surplusNum", "kid", "of5001") + "人报名",
                text(detail, R.id.tv_people));
        assertEquals("适用群体: 理财新手", text(detail, R.id.tv_group));
        assertEquals("知识达人阿杰", text(detail, R.id.tv_nickname));
        assertEquals("¥0.0", text(detail, R.id.tv_money));
        // Following the organiser.
        assertEquals("关注", text(detail, R.id.tv_attention));
        click(detail.findViewById(R.id.ll_attention));
        // The label changes at once; the server record is awaited separately on the next line.
        assertEquals("已关注", text(detail, R.id.tv_attention));
        TestUtil.waitFor("the follow", () -> TestUtil.record("follows", "uid", uid, "targetUid", "u1101") != null);
        click(detail.findViewById(R.id.tv_start));
        waitText(detail, R.id.tv_bottom, "已报名");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cl_bottom_err).getVisibility());
        // The order made by joining is found by user and activity; its number ties it to the
        // ticket screen below.
        String orderNo = field("knowledgeOrders", "orderNo", "uid", uid, "kid", "of5001");
        // Joining adds exactly one to saleNumber, so "12" before would become "13".
        assertEquals(String.valueOf(Long.parseLong(before) + 1), field("offlines", "saleNumber", "kid", "of5001"));

        // My activities, from the offline tab's header, list it with its ticket.
        FragmentActivity tab = host(new OfflineActivityFragment()).requireActivity();
        TestUtil.waitFor("the tab", () -> tab.findViewById(R.id.tv_my_activities) != null);
        click(tab.findViewById(R.id.tv_my_activities));
        MyActivitysActivity mine = start(MyActivitysActivity.class, started(MyActivitysActivity.class)).get();
        View row = waitRow(mine.findViewById(R.id.rv_activity), "理财入门线下沙龙");
        assertNotNull(find(row, "待参与"));
        assertNotNull(find(row, "合计： ￥0.0"));
        click(row.findViewById(R.id.tv_examine));
        Intent examine = started(MyActivitysExamineActivity.class);
        assertEquals(orderNo, examine.getStringExtra("orderNo"));
        MyActivitysExamineActivity ticket = start(MyActivitysExamineActivity.class, examine).get();
        String code = field("knowledgeOrders", "ticketCode", "orderNo", orderNo);
        // The code is shown in groups of four, each followed by two tabs, so a code ABCDEFGHIJ
        // would read ABCD\t\tEFGH\t\tIJ.
        waitText(ticket, R.id.tv_number, code.replaceAll("(.{4})", "$1\t\t"));
        assertEquals("订单编号：" + orderNo, text(ticket, R.id.tv_numbering));
        assertEquals("待参与", text(ticket, R.id.tv_state));
        // The QR image counts as drawn once the view holds a BitmapDrawable.
        TestUtil.waitFor("the QR ticket", () -> ((ImageView) ticket.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);

        // Opened again, the detail shows it joined.
        OfflineDetailActivity again = start(OfflineDetailActivity.class, extras("kid", "of5001")).get();
        // A new detail screen reads the join back rather than relying on the screen that joined.
        waitText(again, R.id.tv_bottom, "已报名");
    }

    @Test
    public void buyAPaidOneStaysUnpaidUntilPaid() {
        String uid = signIn();
        OfflineDetailActivity detail = start(OfflineDetailActivity.class, extras("kid", "of5002")).get();
        waitText(detail, R.id.tv_money, "¥99.0");
        // Cleared so the next started() answer comes from the tv_start click.
        forgetStarted();
        click(detail.findViewById(R.id.tv_start));
        BuyOfflineActivity buy = start(BuyOfflineActivity.class, started(BuyOfflineActivity.class)).get();
        // The buy screen writes the total with two decimals, while the detail writes it with one.
        waitText(buy, R.id.tv_total, "¥99.00");
        // The order already exists once the buy screen shows, before any pay tap.
        String orderNo = field("knowledgeOrders", "orderNo", "uid", uid, "kid", "of5002");
        TestUtil.pause();
        click(buy.findViewById(R.id.tv_buy));
        TestUtil.waitFor("the WeChat prepay", () -> "2".equals(field("knowledgeOrders", "payType", "orderNo", orderNo)));
        // payStatus is still 1 after the prepay, so that step alone does not pay the order.
        assertEquals("1", field("knowledgeOrders", "payStatus", "orderNo", orderNo));

        // Only a test marks it paid; then it is a ticket in my activities.
        assertTrue(server().markPaid(orderNo));
        MyActivitysActivity mine = start(MyActivitysActivity.class, extras()).get();
        assertNotNull(find(waitRow(mine.findViewById(R.id.rv_activity), "高效学习工作坊"), "合计： ￥99.0"));
    }

    @Test
    public void joiningRules() {
        signOut();
        OfflineDetailActivity detail = start(OfflineDetailActivity.class, extras("kid", "of5001")).get();
        waitText(detail, R.id.tv_title, "理财入门线下沙龙");
        forgetStarted();
        click(detail.findViewById(R.id.tv_start));
        started(LoginDialogActivity.class);

        // A quick second tap on 关注 sends no second toggle.
        String fan = signIn();
        Activity teacher = start(OfflineDetailActivity.class, extras("kid", "of5001")).get();
        waitText(teacher, R.id.tv_nickname, "知识达人阿杰");
        click(teacher.findViewById(R.id.ll_attention));
        click(teacher.findViewById(R.id.ll_attention));
        assertEquals("已关注", text(teacher, R.id.tv_attention));
        TestUtil.waitFor("the follow", () -> TestUtil.record("follows", "uid", fan, "targetUid", "u1101") != null);
        TestUtil.pause();
        // Still present after a pause: a second toggle would have removed the follow that the
        // first tap made.
        assertNotNull(TestUtil.record("follows", "uid", fan, "targetUid", "u1101"));

        // One user takes the last place; the next is refused.
        signIn();
        // A fresh kid each run, so the one-seat activity starts with no joins.
        String kid = "off-" + System.nanoTime();
        publish(kid, "只剩一个名额", "2030-01-01 10:00", "2030-01-01 12:00", 0, 1);
        Activity first = start(OfflineDetailActivity.class, extras("kid", kid)).get();
        waitText(first, R.id.tv_people, "已报名0人 / 限1人报名");
        click(first.findViewById(R.id.tv_start));
        waitText(first, R.id.tv_bottom, "已报名");
        signIn();
        TestUtil.pause();
        Activity full = start(OfflineDetailActivity.class, extras("kid", kid)).get();
        // After one join the counts read 1 joined and 0 left, so the 限 figure is the seats
        // remaining, falling from 1 to 0.
        waitText(full, R.id.tv_people, "已报名1人 / 限0人报名");
        click(full.findViewById(R.id.tv_start));
        // The refusal comes back as the toast 名额已满 rather than as a change on the screen.
        TestUtil.waitFor("the refusal", () -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
    }
}
