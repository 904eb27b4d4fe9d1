/*
 * Drives the scanner screen by handing text straight to the camera view's result callback and
 * checking what each code does. A web-login code from the server moves to a confirm screen;
 * confirming there closes both screens and stores a session token for the user. 2:1:<kid> codes
 * check the signed-in user in to an offline activity after a confirm dialog. A ticket code read
 * back from the server is accepted only when the organiser u1101 scans it, and only once. Unknown
 * text is toasted, unknown or ended codes are refused, and a signed-out scan opens the login
 * dialog screen.
 */
package com.lormezo.college.discover;

import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.discover.DiscoverSteps.field;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.send;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.signOut;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.find.OfflineDetailActivity;
import com.lormezo.college.activity.home.ConfirmLoginActivity;
import com.lormezo.college.activity.home.ScanActivity;
import com.lormezo.college.server.DiscoverRoutes;
import com.lormezo.college.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** Scanning QR codes: scan a web-login code and confirm it; scan an activity's check-in code or a ticket; codes the scanner does not know. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static ScanActivity scanner() {
        // Clears the started-activity record first, so later started() and waitStarted() calls see
        // only what this scanner starts.
        forgetStarted();
        return start(ScanActivity.class, extras()).get();
    }

    /** The camera's decoder hands the scanned text to the screen. */
    private static void scan(ScanActivity scan, String text) {
        ZXingView camera = scan.findViewById(R.id.zxingview);
        // The scan counts only if deliverScanResult returns true; idling the main looper then runs
        // the screen's handling of the text.
        assertTrue("the camera is spotting", camera.deliverScanResult(text));
        ShadowLooper.idleMainLooper();
    }

    private static Dialog dialogAfter(Dialog before) {
        // Waits for a showing dialog other than before, so a dialog left over from an earlier step
        // is not taken for the new one.
        TestUtil.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's follow-up before the next wait.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void webLoginScannedAndConfirmed() {
        String uid = signIn();
        String code;
        synchronized (server().store()) {
            // newWebLogin adds a web-login record to the store and returns its code text; it runs
            // under the store's lock like other store access.
            code = DiscoverRoutes.newWebLogin(server().store());
        }
        // The key is the code minus its first four characters. The confirm screen gets it in its
        // sweep extra as 1:1:<key>, and the record's state is 1 after the scan and 2 after
        // confirming.
        String key = code.substring(4);
        ScanActivity scan = scanner();
        scan(scan, code);
        Intent confirm = waitStarted(ConfirmLoginActivity.class);
        assertEquals("1:1:" + key, confirm.getStringExtra("sweep"));
        assertEquals("1", field("webLogins", "state", "code", key));

        ConfirmLoginActivity page = start(ConfirmLoginActivity.class, confirm).get();
        click(page.findViewById(R.id.tv_confirm));
        TestUtil.waitFor("the confirm screen to close", page::isFinishing);
        assertTrue("the scanner closes too", scan.isFinishing());
        JsonObject login = record("webLogins", "code", key);
        assertEquals("2", Store.str(login, "state"));
        // The stored token must be a session of the signed-in uid.
        assertEquals(uid, server().sessionUid(Store.str(login, "token")));

        // The same code is not taken twice.
        ScanActivity again = scanner();
        scan(again, code);
        TestUtil.waitFor("the refusal", () -> "二维码已被扫描".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkInOnArrival() {
        String uid = signIn();
        // The user first signs up for of5001 through the server, which must answer with code 0.
        assertEquals(0, send("knowledgea/offlineParti", "kid", "of5001").get("code").getAsInt());
        ScanActivity scan = scanner();
        // Remembers the newest dialog so dialogAfter waits for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        scan(scan, "2:1:of5001");
        Dialog arrive = dialogAfter(before);
        assertEquals("确定已到达现场", message(arrive));
        confirm(arrive);
        Dialog done = dialogAfter(arrive);
        assertEquals("「理财入门线下沙龙」签到成功", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("（共计1张票）", ((TextView) done.findViewById(R.id.tv_number)).getText().toString());
        // A check-in stamps signTime on the user's of5001 order.
        assertFalse(field("knowledgeOrders", "signTime", "uid", uid, "kid", "of5001").isEmpty());

        // Without a ticket the scanner offers the activity's page.
        ScanActivity next = scanner();
        scan(next, "2:1:of5004");
        // done is passed as the old dialog because it is still the newest one.
        Dialog offer = dialogAfter(done);
        assertEquals("您还未报名「城市街拍一日游」，是否查看活动详情？", message(offer));
        confirm(offer);
        assertEquals("of5004", started(OfflineDetailActivity.class).getStringExtra("kid"));
    }

    @Test
    public void organiserChecksATicket() {
        signIn();
        assertEquals(0, send("knowledgea/offlineParti", "kid", "of5001").get("code").getAsInt());
        // The ticket text is read as the user would reach it: the activity list gives the order
        // number, and that order's detail gives its qrcode.
        String orderNo = send("discoverca/myKnowledgeOffline").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString();
        String ticket = send("discoverca/myKnowledgeOfflineInfo", "orderNo", orderNo).getAsJsonObject("data").get("qrcode").getAsString();

        // Only the organiser checks tickets.
        ScanActivity own = scanner();
        scan(own, ticket);
        TestUtil.waitFor("the refusal", () -> "只有活动主办方可以核验票券".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again as u1101 switches the session before the next scan.
        signIn("u1101");
        ScanActivity scan = scanner();
        Dialog before = ShadowDialog.getLatestDialog();
        scan(scan, ticket);
        Dialog done = dialogAfter(before);
        assertEquals("（共计1张票）", ((TextView) done.findViewById(R.id.tv_number)).getText().toString());
        // The organiser's check stamps signTime on that order.
        assertFalse(field("knowledgeOrders", "signTime", "orderNo", orderNo).isEmpty());
        ScanActivity again = scanner();
        scan(again, ticket);
        // A second check of the same ticket is refused.
        TestUtil.waitFor("the refusal", () -> "该票券已签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codesTheScannerDoesNotTake() {
        signIn();
        ScanActivity scan = scanner();
        // Unknown text is shown as it is, and scanning goes on at once.
        scan(scan, "https://example.org/hello");
        assertEquals("https://example.org/hello", ShadowToast.getTextOfLatestToast());
        // Codes of the right kind but unknown to the server are refused by it.
        scan(scan, "1:0:NOSUCHCODE");
        TestUtil.waitFor("the refusal", () -> "二维码已失效，请刷新网页后重新扫描".equals(ShadowToast.getTextOfLatestToast()));
        // Each of the next codes gets a fresh scanner: of-none is no known activity, and of5003
        // must be refused as ended.
        ScanActivity other = scanner();
        scan(other, "2:1:of-none");
        TestUtil.waitFor("the refusal", () -> "二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        ScanActivity third = scanner();
        scan(third, "2:1:of5003");
        TestUtil.waitFor("the refusal", () -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));

        // Signed out, a scan opens the login.
        signOut();
        ScanActivity out = scanner();
        // With the session cleared, the scan must open LoginDialogActivity instead of the check-in
        // dialog.
        scan(out, "2:1:of5001");
        started(LoginDialogActivity.class);
    }
}
