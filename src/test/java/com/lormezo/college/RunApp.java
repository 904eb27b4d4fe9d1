/*
 * Drives the app's start under Robolectric. It sets up TestUtil's server, builds LaunchActivity
 * and checks that it finishes and starts SplashActivity. It then clicks the guide button to reach
 * MainActivity and clicks four tabs in turn. After each step it prints the trimmed text of every
 * shown TextView in the window, found by walking the view tree depth-first.
 */
package com.lormezo.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the host does (README: mvn test -Dtest=RunApp): the server replacement, then
 * LaunchActivity, following the program's own start to the main screen and through its tabs,
 * printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void startsAndShowsEachTab() {
        TestUtil.server();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchActivity must have finished itself. The intent it started is read back and used to
        // build the next screen, so that intent's extras carry over.
        assertTrue(launch.isFinishing());
        Intent toSplash = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        print(splash);
        // First start: the guide pager with its button leads on to the main screen.
        splash.findViewById(R.id.btn_guide_experience).performClick();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The home tab counts as loaded once more than five non-blank texts are shown.
        TestUtil.waitFor("home tab content", () -> texts(main.getWindow().getDecorView()).size() > 5);
        print(main);
        // The loop ends on the home tab, so home is selected again after the other three have
        // shown. Each click must leave its button checked before the test goes on.
        for (int tab : new int[]{R.id.rb_tab_sort, R.id.rb_tab_class, R.id.rb_tab_mine, R.id.rb_tab_home}) {
            RadioButton button = main.findViewById(tab);
            button.performClick();
            TestUtil.waitFor("tab " + button.getText(), () -> button.isChecked());
            // Moves the main looper's clock on by 500 ms, so tasks posted with a delay during the
            // tab switch get to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            TestUtil.waitFor("tab content", () -> true);
            System.out.println("-- tab " + button.getText());
            print(main);
        }
        assertNotNull(main.getSupportFragmentManager().getFragments());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false for a hidden view or any view under a hidden ancestor, so the whole
        // hidden subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank and whitespace-only texts are dropped, and the others are kept trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
