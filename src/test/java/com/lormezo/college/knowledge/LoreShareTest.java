package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.records;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.view.ConfirmDialog2;
import com.lormezo.college.view.LoreShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing a knowledge item: share a knowledge item; a share made earns the sharer one coupon. */
@RunWith(RobolectricTestRunner.class)
public class LoreShareTest {

    @Test
    public void shareEarnsACoupon() {
        String uid = signIn();
        LoreDetailActivity detail = start(LoreDetailActivity.class, extras("loreId", "k4001", "bid", "b4001")).get();
        waitText(detail, R.id.tv_title, "1.1 复利的力量");
        click(detail.findViewById(R.id.iv_share));
        LoreShareDialog share = (LoreShareDialog) detail.getSupportFragmentManager().findFragmentByTag("share");
        TestUtil.waitFor("the share link", () -> record("knowledgeShares", "uid", uid, "bid", "b4001") != null);
        TestUtil.waitFor("the share link on the sheet", () -> TestUtil.field(share, "shareId") != null);
        assertEquals("1.1 复利的力量", ((android.widget.TextView) share.getView().findViewById(R.id.tv_lore_name)).getText().toString());

        // WeChat is not installed here: nothing is shared and no coupon is earned.
        click(share.getView().findViewById(R.id.ll_wx_friends));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("未安装微信"));
        assertEquals(0, records("coupons", "uid", uid).size());

        // The share SDK reports a share made: the sharer unpacks a coupon, to be used.
        share.onResult(SHARE_MEDIA.WEIXIN);
        TestUtil.waitFor("the coupon", () -> records("coupons", "uid", uid).size() == 1);
        JsonObject coupon = records("coupons", "uid", uid).get(0);
        assertEquals("2", coupon.get("state").getAsString());
        assertEquals(500, coupon.get("coupAmount").getAsInt());
        TestUtil.waitFor("the coupon dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof ConfirmDialog2 && d.isShowing();
        });

        // One share, one coupon: a second report of the same share is refused and the sheet says so.
        share.onResult(SHARE_MEDIA.WEIXIN);
        TestUtil.waitFor("the refusal", () -> ShadowToast.getLatestToast().getView() != null
                && "您的红包飞走了！".equals(text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_text)));
        assertEquals(1, records("coupons", "uid", uid).size());

        // A link the server refuses: the sheet says why and closes, as there is nothing to share.
        LoreShareDialog gone = new LoreShareDialog();
        gone.setArguments(extras("kid", "k4001", "bid", "b-gone"));
        gone.show(detail.getSupportFragmentManager(), "gone");
        TestUtil.waitFor("the sheet closed", () -> detail.getSupportFragmentManager().findFragmentByTag("gone") == null);
        assertEquals("知识不存在", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_text));
    }
}
