/*
 * Drives the app shell under Robolectric. One test marks the app as already started and checks
 * that the splash hands over to the main screen only after the main looper runs 2000 ms. The other
 * presses back twice on the main screen: the first press only shows a toast, and the second
 * finishes the activity.
 */
package com.lormezo.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The shell: a later start of the app, and leaving it with back pressed twice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void laterStartWaitsOnTheSplashThenOpensTheMainScreen() {
        TestUtil.server();
        // commit() writes synchronously, so isfirst is "false" before the splash is built and the
        // splash sees a later start.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP", Context.MODE_PRIVATE)
                .edit().putString("isfirst", "false").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started during setup; the hand-over comes only once the paused main looper is
        // advanced below.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        TestUtil.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first press is consumed, since onKeyUp returns true, and leaves the activity
        // running.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
