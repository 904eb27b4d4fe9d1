/*
 * Robolectric tests of two promotion screens. The first drives ProxyActivity's web view by hand
 * through its Robolectric shadow: the loaded address, the JavaScript bridge registered as JS, the
 * page-finished callback and the bridge's close method. The second checks ShareTenArkActivity's
 * two-page poster pager and the toast each button leaves when no target app is installed, or when
 * the poster is saved.
 */
package com.lormezo.college.settings;

import static com.lormezo.college.settings.SettingsSteps.*;
import static com.lormezo.college.TestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.lormezo.college.R;
import com.lormezo.college.activity.mine.set.ProxyActivity;
import com.lormezo.college.activity.mine.set.ShareTenArkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The promotion page in its web view, and sharing or saving the promotion posters. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Test
    public void thePromotionPageLoadsItsAddressAndCanCloseTheScreen() throws Exception {
        signedIn("推广员");
        ProxyActivity a = start(ProxyActivity.class, extras()).get();
        // first finds the WebView under the ll_web container; the test does not look it up by an
        // id of its own.
        WebView web = first(a.findViewById(R.id.ll_web), WebView.class);
        assertNotNull(web);
        assertEquals("https://app-server.example/distribution/#/promote", shadowOf(web).getLastLoadedUrl());
        // The bridge is the object registered under the name JS; it is typed as Object here, so
        // its methods are reached by reflection below.
        Object bridge = shadowOf(web).getJavascriptInterface("JS");
        assertNotNull(bridge);

        // A finish below 100% progress (all a test WebView reports) hands the page no app info yet.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // No script is evaluated when the page finishes, so the page receives nothing from the app
        // at this point.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());

        // The page's script closes the screen through the bridge.
        bridge.getClass().getMethod("closeWebView").invoke(bridge);
        assertTrue(a.isFinishing());
    }

    @Test
    public void postersCannotGoToMissingAppsButCanBeSaved() {
        signedIn("分享海报");
        ShareTenArkActivity a = start(ShareTenArkActivity.class, extras()).get();
        ViewPager pages = first(a.findViewById(R.id.vp_start_guide), ViewPager.class);
        assertNotNull(pages);
        // The pager holds exactly two posters.
        assertEquals(2, pages.getAdapter().getCount());

        // Each share target is tapped in turn and its toast read at once, since
        // getTextOfLatestToast only ever returns the most recent toast.
        tap(a, R.id.ll_qq);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.ll_wx_circle);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.ll_wb);
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.ll_save);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // After saving, the panel of share choices stays visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_share_type).getVisibility());
    }
}
