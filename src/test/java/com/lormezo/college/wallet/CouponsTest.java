/*
 * Checks the coupon screens against the in-process server, with coupons seeded straight into its
 * store by giveCoupon. The first test fills the user's to-be-used, used and expired lists and
 * checks what each shows and leaves out. The second opens a voucher's item lists and checks that a
 * series coupon and a general coupon list different items. The third earns a coupon by sharing,
 * buys with it and finds it moved to the used list. Each test signs in first, since the screens
 * load the signed-in user's records.
 */
package com.lormezo.college.wallet;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.wallet.WalletSteps.count;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.wallet.WalletSteps.giveCoupon;
import static com.lormezo.college.wallet.WalletSteps.list;
import static com.lormezo.college.wallet.WalletSteps.page;
import static com.lormezo.college.TestUtil.records;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.send;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.mine.set.CardRollActivity;
import com.lormezo.college.activity.mine.set.UseVouchersActivity;
import com.lormezo.college.fragment.mine.CardRollExpiredFragment;
import com.lormezo.college.fragment.mine.CardRollToBeUsedFragment;
import com.lormezo.college.fragment.mine.CardRollUsedFragment;
import com.lormezo.college.fragment.mine.UseKnowledgeVoucherFragment;
import com.lormezo.college.fragment.mine.UseOfflineActivitysFragment;
import com.lormezo.college.view.ConfirmDialog2;
import com.lormezo.college.view.LoreShareDialog;
import com.lormezo.college.view.iottery.LuckyDrawDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons in three lists, the items a voucher pays for, a coupon earned by sharing and used by a purchase. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private static final String FOREVER = "2099-12-31";

    @Test
    public void threeCouponLists() {
        // Seeded for a different user who signs in first; the later signIn's user owns the screen,
        // so this coupon must not appear anywhere below.
        giveCoupon(signIn(), "2", 2, "别人的券", 800, "", 0, "1", "", "", FOREVER);
        String uid = signIn();
        // The amounts are read as hundredths by the rows: 1250 is shown as "12.5" and 2000 as
        // "20".
        giveCoupon(uid, "2", 2, "全场通用券", 1250, "", 0, "1", "", "", FOREVER);
        // A discount coupon tied to one series (kType "1", kid k4001), needing 5000 spent, which
        // the row shows as "满50使用".
        giveCoupon(uid, "2", 3, "理财课八折", 0, "8.0", 5000, "2", "1", "k4001", FOREVER);
        giveCoupon(uid, "2", 4, "满80减20", 2000, "", 8000, "1", "", "", FOREVER);
        giveCoupon(uid, "2", 5, "礼包", 0, "", 0, "1", "", "", FOREVER);
        giveCoupon(uid, "1", 2, "用过的券", 300, "", 0, "1", "", "", FOREVER);
        // State "2" but an end date already past: the lists treat it as expired, not to be used.
        giveCoupon(uid, "2", 2, "过了期的券", 300, "", 0, "1", "", "", "2020-01-31");
        // State "3" with a dated end, so it lands in the expired list by state alone.
        giveCoupon(uid, "3", 4, "满50减10", 1000, "", 5000, "1", "", "", "2024-01-31");
        CardRollActivity cards = start(CardRollActivity.class, extras()).get();

        RecyclerView toUse = list(cards, CardRollToBeUsedFragment.class, R.id.rcv_data);
        // waitRow blocks until the list has loaded a row with this text; row, used after it, only
        // looks and gives null when absent, so the first lookup must be a wait.
        View voucher = waitRow(toUse, "使用范围：全场通用券");
        assertEquals("12.5", text(voucher, R.id.tv_discount));
        assertEquals("通用卷", text(voucher, R.id.tv_types));
        assertEquals("有效期：2024-01-01 至 2099-12-31", text(voucher, R.id.tv_time));
        View discount = row(toUse, "理财课八折");
        // The discount "8.0" is shown trimmed to "8".
        assertEquals("8", text(discount, R.id.tv_discount));
        assertEquals("满50使用", text(discount, R.id.tv_full_reduction));
        assertEquals("20", text(row(toUse, "满80减20"), R.id.tv_discount));
        // A kind-5 coupon shows a fixed title, not its own name "礼包".
        View gift = row(toUse, "抽奖随机大礼包");
        assertNull(row(toUse, "使用范围：过了期的券"));
        assertNull(row(toUse, "使用范围：别人的券"));
        // count reads the adapter's data, so exactly the four to-be-used coupons of this user: the
        // other user's, the used and both expired ones are left out.
        assertEquals(4, count(toUse));

        // A gift pack opens the lucky draw; there is no draw service, so nothing is won.
        click(gift.findViewById(R.id.tv_button));
        Dialog draw = ShadowDialog.getLatestDialog();
        assertTrue(draw instanceof LuckyDrawDialog && draw.isShowing());
        // The draw button is found by its text on the dialog's own window, not the activity's.
        click(find(draw.getWindow().getDecorView(), "开始抽奖"));
        assertTrue(ShadowToast.showedToast("暂无抽奖机会"));

        // Tabs are switched by clicking their titles, and each tab's list is waited for as its
        // fragment gets a view.
        click(find(cards.getWindow().getDecorView(), "已使用"));
        RecyclerView used = list(cards, CardRollUsedFragment.class, R.id.rcv_data);
        // The used list formats the same 300 as "3.00", unlike the to-be-used list's "12.5".
        assertEquals("3.00", text(waitRow(used, "使用范围：用过的券"), R.id.tv_discount));

        click(find(cards.getWindow().getDecorView(), "已过期"));
        RecyclerView expired = list(cards, CardRollExpiredFragment.class, R.id.rcv_data);
        waitRow(expired, "使用范围：过了期的券");
        waitRow(expired, "满50减10");
        // An expired tab must not pick up used coupons, even though both are no longer usable.
        assertNull(row(expired, "使用范围：用过的券"));

        // back on 待使用, its list is the one loaded first
        click(find(cards.getWindow().getDecorView(), "待使用"));
        // assertSame proves the pager kept the first fragment's view rather than rebuilding the
        // list.
        assertSame(toUse, list(cards, CardRollToBeUsedFragment.class, R.id.rcv_data));
        assertNotNull(row(toUse, "使用范围：全场通用券"));
    }

    @Test
    public void aVoucherListsTheItemsItPaysFor() {
        String uid = signIn();
        // A series voucher (voucher "2") for k4001, so only that series' paid items should be
        // offered.
        giveCoupon(uid, "2", 3, "理财课八折", 0, "8.0", 5000, "2", "1", "k4001", FOREVER);
        String general = giveCoupon(uid, "2", 2, "全场通用券", 1250, "", 0, "1", "", "", FOREVER);
        CardRollActivity cards = start(CardRollActivity.class, extras()).get();
        RecyclerView toUse = list(cards, CardRollToBeUsedFragment.class, R.id.rcv_data);

        // A coupon for one series: its paid series' items, no activities.
        click(waitRow(toUse, "理财课八折").findViewById(R.id.tv_button));
        // started returns the intent the row click launched, and start runs that intent, so the
        // extras come from the app itself.
        UseVouchersActivity use = start(UseVouchersActivity.class, started(UseVouchersActivity.class)).get();
        RecyclerView lore = list(use, UseKnowledgeVoucherFragment.class, R.id.rv_selected_knowledge);
        waitRow(lore, "2.1 基金是什么");
        // Three items of the paid series, none from other series such as 费曼学习法.
        assertEquals(3, count(lore));
        assertNull(row(lore, "1.1 费曼学习法"));
        UseOfflineActivitysFragment offlines = page(use, UseOfflineActivitysFragment.class);
        // The activities page is refreshed and waited on first, so a zero count means the server
        // sent none rather than that nothing has loaded yet.
        refreshed(offlines.getView().findViewById(R.id.refreshLayout));
        assertEquals(0, count(offlines.getView().findViewById(R.id.rcv_data)));
        click(row(lore, "1.2 记账的习惯"));
        Intent detail = started(LoreDetailActivity.class);
        // The item opens its detail with the item and series ids as extras.
        assertEquals("k4001", detail.getStringExtra("loreId"));
        assertEquals("b4002", detail.getStringExtra("bid"));

        // A coupon for everything: every paid series and paid activity, free ones not.
        Intent intent = new Intent().putExtra("type", "1").putExtra("aid", general);
        UseVouchersActivity all = start(UseVouchersActivity.class, intent).get();
        waitRow(list(all, UseKnowledgeVoucherFragment.class, R.id.rv_selected_knowledge), "1.1 费曼学习法");
        RecyclerView offline = list(all, UseOfflineActivitysFragment.class, R.id.rcv_data);
        View workshop = waitRow(offline, "高效学习工作坊");
        assertEquals("¥99.0", text(workshop, R.id.tv_money));
        String joined;
        // The count is read from the server's own record, under the store's monitor, so the label
        // check follows the seeded value rather than a fixed number.
        synchronized (server().store()) {
            joined = server().store().find("offlines", "kid", "of5002").get("saleNumber").getAsString();
        }
        assertEquals(joined + "人已参加", text(workshop, R.id.tv_join_num));
        // A free activity is not offered for a voucher.
        assertNull(row(offline, "理财入门线下沙龙"));
        click(workshop);
        assertEquals("of5002", started(OfflineDetailActivity.class).getStringExtra("kid"));
    }

    @Test
    public void aCouponEarnedBySharingIsToBeUsedUntilAPurchaseUsesIt() {
        String uid = signIn();
        Intent open = new Intent().putExtra("loreId", "k4001").putExtra("bid", "b4001");
        LoreDetailActivity detail = start(LoreDetailActivity.class, open).get();
        TestUtil.waitFor("the item", () -> "1.1 复利的力量".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        click(detail.findViewById(R.id.iv_share));
        LoreShareDialog share = (LoreShareDialog) detail.getSupportFragmentManager().findFragmentByTag("share");
        // Waits for the server to record the share link for this user.
        TestUtil.waitFor("the share link", () -> !records("knowledgeShares", "uid", uid).isEmpty());
        // onResult below needs the sheet to hold the link's id, so the test waits for its private
        // field to be set.
        TestUtil.waitFor("the share link on the sheet", () -> TestUtil.field(share, "shareId") != null);

        // The share SDK reports a share made: the coupon is unpacked and its dialog leads to my coupons.
        share.onResult(SHARE_MEDIA.WEIXIN);
        TestUtil.waitFor("the coupon dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2
                && ShadowDialog.getLatestDialog().isShowing());
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即查看"));
        // The dialog's button started the coupon screen; it is run with that same intent.
        CardRollActivity cards = start(CardRollActivity.class, started(CardRollActivity.class)).get();
        View coupon = waitRow(list(cards, CardRollToBeUsedFragment.class, R.id.rcv_data), "使用范围：分享红包");
        // The share coupon's amount is shown as "5".
        assertEquals("5", text(coupon, R.id.tv_discount));

        // The series bought with it (BuyLoreActivity's order) and paid: the coupon is used.
        String crid = records("coupons", "uid", uid).get(0).get("crid").getAsString();
        // The order names the coupon by its crid; marking the order paid is what moves the coupon
        // to used.
        String order = send("knowledgea/addOrder", "kType", "1", "kid", "k4001", "bid", "b4001", "crid", crid)
                .getAsJsonObject("data").get("orderNo").getAsString();
        assertTrue(server().markPaid(order));

        // A fresh screen, so its lists load after the payment.
        CardRollActivity after = start(CardRollActivity.class, extras()).get();
        waitRow(list(after, CardRollUsedFragment.class, R.id.rcv_data), "使用范围：分享红包");
        CardRollToBeUsedFragment toUse = page(after, CardRollToBeUsedFragment.class);
        // Refreshed and waited on, so the missing row is the server's answer and not a list still
        // loading.
        refreshed(toUse.getView().findViewById(R.id.refreshLayout));
        assertNull(row(toUse.getView().findViewById(R.id.rcv_data), "使用范围：分享红包"));
    }

    /** Pulls the list down and waits until its refresh is done: the list shows the server's reply. */
    private static void refreshed(SmartRefreshLayout refresh) {
        // autoRefresh gives true when it starts a refresh; the wait then ends once the state falls
        // back to None, after the reply is applied.
        assertTrue(refresh.autoRefresh());
        TestUtil.waitFor("the refreshed list", () -> refresh.getState() == RefreshState.None);
    }
}
