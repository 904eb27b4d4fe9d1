/*
 * Covers the path from the page a user sees with no knowledge yet to the spokesperson apply page,
 * and the share sheet that page opens. One test follows the bottom button to the apply page. It
 * checks the web address that page loads and the invite link handed to the share sheet. The other
 * test clears the bound phone and checks that the same button only shows a warning.
 */
package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lormezo.college.LoreApplyActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.NotLoreActivity;
import com.lormezo.college.view.ShareApplyBottomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying to become a knowledge spokesperson: from "no knowledge yet" to the apply page, and sharing the apply page. */
@RunWith(RobolectricTestRunner.class)
public class LoreApplyTest {

    @Test
    public void applyPageAndItsShare() {
        String uid = signIn();
        NotLoreActivity not = start(NotLoreActivity.class, extras()).get();
        click(not.findViewById(R.id.iv_bottom));
        LoreApplyActivity apply = start(LoreApplyActivity.class, started(LoreApplyActivity.class)).get();
        WebView web = apply.findViewById(R.id.web_view);
        // The apply page loads a fixed web address into its WebView.
        assertEquals("https://www.knowledge-app.example/share/#/applyjoin", shadowOf(web).getLastLoadedUrl());

        click(apply.findViewById(R.id.iv_share));
        TestUtil.waitFor("the share sheet", () -> apply.getSupportFragmentManager().findFragmentByTag("share_apply") != null);
        ShareApplyBottomFragment share = (ShareApplyBottomFragment) apply.getSupportFragmentManager().findFragmentByTag("share_apply");
        String url = share.getArguments().getString("url");
        // The share link carries the signed-in uid as inviter; url is also the failure message, so
        // a mismatch prints the real link.
        assertTrue(url, url.startsWith(TestUtil.server().baseUrl() + "/pages/share/applyjoin?inviter=" + uid));
        assertTrue(share.getArguments().getString("title").startsWith("加入"));
    }

    @Test
    public void applyingNeedsABoundPhone() {
        signIn();
        // An empty phone in the session counts as unbound; commit writes it before the page
        // starts.
        TestUtil.session().edit().putString("phone", "").commit();
        NotLoreActivity not = start(NotLoreActivity.class, extras()).get();
        click(not.findViewById(R.id.iv_bottom));
        assertEquals("知识代言人申请需要绑定手机号,请前往个人中心设置", ShadowToast.getTextOfLatestToast());
        // No activity was launched, so the apply page never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
