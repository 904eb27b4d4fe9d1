/*
 * Walks an Android app under Robolectric the way a user would by touch, on a 360 x 740 dp screen.
 * It goes from the launch screen through the splash screen into the main screen's tabs, signs in
 * with a code from the test server, and then visits each row of the signed-in tab. Each screen is
 * opened from the intent the previous one started, and every control on it that has a click
 * listener is checked to show whole. Each tap is made only after a hit test at the control's
 * centre reaches that control. The shared `main` controller is paused by `open` and resumed by
 * `close`, so each screen opened must be closed before the next tap on the main screen.
 */
package com.lormezo.college;

import static com.lormezo.college.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.activity.mine.AboutActivity;
import com.lormezo.college.activity.mine.ConsumerDetailActivity;
import com.lormezo.college.activity.mine.FeedActivity;
import com.lormezo.college.activity.mine.HelpActivity;
import com.lormezo.college.activity.mine.InfoActivity;
import com.lormezo.college.activity.mine.MsgActivity;
import com.lormezo.college.activity.mine.OrderActivity;
import com.lormezo.college.activity.mine.SetActivity;
import com.lormezo.college.server.CollegeServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ways in from the start, by touch, on a phone of 360 x 740 dp: each control touched and each control
 * a screen listens to has a size, shows inside the window and takes the touch at its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    /**
     * Stays null until the main screen is built, so `open` does not try to pause it while the
     * launch and splash screens open.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void eachWayInFromTheStartIsUsableByTouch() {
        CollegeServer server = TestUtil.server();
        // The splash screen is built from the intent the launch screen started, not from a fresh
        // one.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SplashActivity splash = open(SplashActivity.class, shadowOf(launch).getNextStartedActivity()).get();
        touch(splash.findViewById(R.id.btn_guide_experience));
        main = open(MainActivity.class, started(MainActivity.class));

        View home = main.get().findViewById(R.id.fragment_container);
        // More than one child is required because the tap below goes to the child at index 1.
        TestUtil.waitFor("the home tab's courses", () -> TestUtil.first(home, RecyclerView.class).getChildCount() > 1);
        touch(visible(R.id.ll_search));
        close(open(SearchActivity.class, started(SearchActivity.class)));
        touch(TestUtil.first(home, RecyclerView.class).getChildAt(1));
        close(open(CourseActivity.class, started(CourseActivity.class)));
        tab(R.id.rb_tab_sort);
        tab(R.id.rb_tab_class);
        // `visible` searches only shown views, so this finds the not-signed-in row of the tab now
        // showing.
        touch(visible(R.id.rl_not_login));
        close(open(LoginActivity.class, started(LoginActivity.class)));

        tab(R.id.rb_tab_mine);
        touch(visible(R.id.rl_not_login));
        ActivityController<LoginActivity> login = open(LoginActivity.class, started(LoginActivity.class));
        String phone = TestUtil.newPhone();
        // The field is tapped before its text is set so that it is proven reachable by touch, not
        // only filled in.
        touch(login.get().findViewById(R.id.edit_phone));
        ((TextView) login.get().findViewById(R.id.edit_phone)).setText(phone);
        touch(login.get().findViewById(R.id.tv_send));
        TestUtil.waitFor("the code", () -> server.lastCode(phone) != null);
        ((TextView) login.get().findViewById(R.id.edit_code)).setText(server.lastCode(phone));
        touch(login.get().findViewById(R.id.cb_sel));
        touch(login.get().findViewById(R.id.btn_login));
        // The login screen finishing itself is taken as the sign that sign-in succeeded.
        TestUtil.waitFor("the sign-in", login.get()::isFinishing);
        close(login);

        TextView name = visible(R.id.tv_name);
        TestUtil.waitFor("the signed-in header", () -> name.getText().length() > 0);
        // Parallel to `screens`: the row at index i must open the screen at index i, so reordering
        // one array without the other breaks the walk.
        int[] rows = {R.id.ll_top, R.id.ll_msg, R.id.ll_account, R.id.ll_set, R.id.ll_feedback, R.id.ll_help,
                R.id.ll_about, R.id.ll_order};
        List<Class<? extends Activity>> screens = Arrays.asList(InfoActivity.class, MsgActivity.class,
                ConsumerDetailActivity.class, SetActivity.class, FeedActivity.class, HelpActivity.class,
                AboutActivity.class, OrderActivity.class);
        for (int i = 0; i < rows.length; i++) {
            TestUtil.pause();
            touch(visible(rows[i]));
            ActivityController<? extends Activity> screen = open(screens.get(i), started(screens.get(i)));
            // Index 3 pairs `ll_set` with `SetActivity`, the screen that has the log-out control
            // and its confirmation dialog.
            if (i == 3) {
                touch(screen.get().findViewById(R.id.tv_log_out));
                Dialog confirm = ShadowDialog.getLatestDialog();
                assertTrue(confirm.isShowing());
                usable(confirm.getWindow().getDecorView());
                // Tapping this labelled button must dismiss the dialog, as the next assertion
                // checks, so the walk goes on without signing out.
                touch(TestUtil.find(confirm.getWindow().getDecorView(), "取消"));
                assertFalse(confirm.isShowing());
            }
            close(screen);
        }
        tab(R.id.rb_tab_class);
    }

    /** Closes the screen and goes back to the main one. */
    private void close(ActivityController<?> screen) {
        // Follows the lifecycle order an activity goes through when it is closed. Resuming `main`
        // undoes the pause that `open` made.
        screen.pause().stop().destroy();
        main.resume();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen the way the host does and checks what it shows once its replies are in. */
    private <A extends Activity> ActivityController<A> open(Class<A> type, Intent sent) {
        // Pauses the main screen the way the host does when another screen comes to the front.
        if (main != null) {
            main.pause();
        }
        // `setup` creates, starts and resumes the screen before the controls are checked.
        ActivityController<A> screen = Robolectric.buildActivity(type, sent).setup();
        TestUtil.waitFor(type.getSimpleName(), () -> true);
        ShadowLooper.idleMainLooper();
        usable(screen.get().getWindow().getDecorView());
        return screen;
    }

    /**
     * Taps a tab button, asserts it became checked, then checks that the controls of the newly
     * shown tab can be used.
     */
    private void tab(int id) {
        RadioButton button = main.get().findViewById(id);
        touch(button);
        assertTrue(button.getText() + " selected", button.isChecked());
        TestUtil.waitFor("tab " + button.getText(), () -> true);
        ShadowLooper.idleMainLooper();
        usable(main.get().getWindow().getDecorView());
    }

    /** The main screen's view with the id in the tab that shows. */
    @SuppressWarnings("unchecked")
    private <V extends View> V visible(int id) {
        // Searching from the window's root past hidden subtrees means ids used on several tabs
        // resolve to the copy on the tab that shows.
        View shown = find(main.get().getWindow().getDecorView(), id);
        assertNotNull(main.get().getResources().getResourceEntryName(id) + " shows", shown);
        return (V) shown;
    }

    /**
     * Depth-first, parent before children, returning the first match. A view that is not shown
     * hides its whole subtree from the search.
     */
    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the control, checked to be usable first: the touch goes to whatever is on top there. */
    private static void touch(View control) {
        // Runs pending main-thread work first so that layout is current before the control's
        // position is checked.
        ShadowLooper.idleMainLooper();
        checked(control);
        TestUtil.tapOn(control);
    }

    /** Every control the screen listens to, outside rows and pages that scroll, shows. */
    private static void usable(View view) {
        // A scrolling container and everything inside it are skipped, because its rows and pages
        // may lie partly off screen by design.
        if (!view.isShown() || scrolls(view)) {
            return;
        }
        if (view.hasOnClickListeners()) {
            shown(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                usable(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The container types whose content may extend past the window: recycler and list views,
     * pagers and scroll views.
     */
    private static boolean scrolls(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager
                || view instanceof ScrollView || view instanceof NestedScrollView;
    }

    /** The control has a size and shows whole inside its window; returns where. */
    private static Rect shown(View control) {
        Rect at = new Rect();
        assertTrue(name(control) + " is not shown", control.isShown());
        // `getGlobalVisibleRect` returns false when no part of the view is visible, and an empty
        // rect means a zero size.
        assertTrue(name(control) + " is 0 px or off the screen", control.getGlobalVisibleRect(at) && !at.isEmpty());
        // The visible area equals the full area only when nothing is clipped. A 100 x 40 px view
        // with 10 px cut off at the bottom shows 100 x 30 = 3000 against 4000, and the assertion
        // fails.
        assertEquals(name(control) + " lies partly off the screen or under its parent's edge",
                control.getWidth() * control.getHeight(), at.width() * at.height());
        return at;
    }

    private static String name(View control) {
        // Uses the resource entry name when the view has an id, otherwise the view's own
        // `toString`.
        return control.getId() == View.NO_ID ? control.toString()
                : control.getResources().getResourceEntryName(control.getId());
    }

    /** The control shows and is the one a touch at its centre reaches. */
    private static void checked(View control) {
        Rect at = shown(control);
        // Aims at the centre of the visible rect, which `shown` has just proven to equal the whole
        // view.
        View hit = hit(control.getRootView(), at.centerX(), at.centerY());
        // Walks from the hit view up to the root. The tap counts as reaching the control when the
        // control is the hit view or one of its ancestors, so a clickable child inside the control
        // passes.
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return;
            }
        }
        fail(name(control) + " is covered by " + hit);
    }

    /** The view a touch at the point goes to: the topmost clickable one there. */
    private static View hit(View view, int x, int y) {
        Rect box = new Rect();
        // Only `VISIBLE` views take part, and a view whose visible rect does not contain the point
        // is rejected together with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(box) || !box.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children are drawn on top of
            // earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view that is not clickable returns null, even when it covers the point. Its parent
        // then goes on to try lower siblings, so a non-clickable overlay does not block a tap.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }
}
