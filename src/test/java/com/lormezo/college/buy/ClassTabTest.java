/*
 * Checks the Class tab of the main screen against the test server. Signed out, the tab hides its
 * pager and offers a login. Signed in, its three pager pages list bought courses, subscribed
 * teachers and favourite courses. Each test seeds data through server calls made as the signed-in
 * user and opens the tab with classTab. It then waits for the rows and checks where a row click
 * leads, and that the row's ll_menu action removes both the server record and the row. Reads of
 * the server store are wrapped in synchronized on the store object.
 */
package com.lormezo.college.buy;

import static com.lormezo.college.TestUtil.call;
import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.buy.BuySteps.list;
import static com.lormezo.college.buy.BuySteps.mainOnTab;
import static com.lormezo.college.buy.BuySteps.order;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.buy.BuySteps.waitNoRow;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lormezo.college.LoginActivity;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.TeacherActivity;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.fragment.buy.BuyFragment;
import com.lormezo.college.fragment.buy.CollectionFragment;
import com.lormezo.college.fragment.buy.MyCourseFragment;
import com.lormezo.college.fragment.buy.SubscribeFragment;
import com.lormezo.college.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My learning: the Class tab's bought courses, subscribed teachers and favourite courses. */
@RunWith(RobolectricTestRunner.class)
public class ClassTabTest {

    /** The main screen on the Class tab, showing its pager's page with the title. */
    private static MainActivity classTab(int page) {
        // mainOnTab clicks the tab and idles the main looper, so the fragment is attached before
        // fragment() looks it up.
        MainActivity main = mainOnTab(R.id.rb_tab_class);
        View buy = fragment(main, BuyFragment.class).getView();
        // The pager is GONE when signed out, so this fails here if the caller did not sign in
        // first.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.vp_pager).getVisibility());
        ((TabLayout) buy.findViewById(R.id.tab_slid)).getTabAt(page).select();
        return main;
    }

    /**
     * Counts the store records of a kind whose uid field equals uid, reading under the store's
     * lock like every other store access here.
     */
    private static int count(String kind, String uid) {
        synchronized (TestUtil.server().store()) {
            return TestUtil.server().store().where(kind, "uid", uid).size();
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog was shown or it is already dismissed, so the assertion fails
        // with a value rather than a NullPointerException.
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.tv_text) : "";
    }

    @Test
    public void signedOutTheClassTabOffersTheLogin() {
        View buy = fragment(mainOnTab(R.id.rb_tab_class), BuyFragment.class).getView();
        assertEquals(View.GONE, buy.findViewById(R.id.vp_pager).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.rl_top).getVisibility());
        buy.findViewById(R.id.rl_not_login).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void myCoursesListsThePaidCourseAndOpensIt() {
        signIn();
        // Two orders are created but only the first is marked paid, so c3007's course must be
        // listed and c3008's must not.
        String paid = order("c3007");
        order("c3008");
        TestUtil.server().markPaid(paid);

        MainActivity main = classTab(0);
        View header = fragment(main, BuyFragment.class).getView();
        // The header's name must equal the nickname kept in the session.
        assertEquals(TestUtil.session().getString("nickname", ""), text(header, R.id.tv_name));
        RecyclerView courses = list(main, MyCourseFragment.class);
        View row = waitRow(courses, "商务英语写作");
        assertEquals("已学0%", text(row, R.id.tv_jindu));
        assertEquals(null, TestUtil.row(courses, "用户增长方法论"));
        row.performClick();
        assertEquals("c3007", started(CourseActivity.class).getStringExtra("id"));
    }

    @Test
    public void unsubscribeATeacherFromTheClassTab() {
        String uid = signIn();
        call("subscribe/addSubscribe", "userId", "t2003");
        String name;
        synchronized (TestUtil.server().store()) {
            name = Store.str(TestUtil.server().store().find("teachers", "userId", "t2003"), "nickName");
        }

        MainActivity main = classTab(1);
        RecyclerView teachers = list(main, SubscribeFragment.class);
        View row = waitRow(teachers, name);
        // ll_parent is the row body and opens the teacher page; ll_menu below is the row's second
        // action, which unsubscribes.
        row.findViewById(R.id.ll_parent).performClick();
        assertEquals("t2003", started(TeacherActivity.class).getStringExtra("id"));

        row.findViewById(R.id.ll_menu).performClick();
        // The server record goes first and the row after it; both happen asynchronously, so each
        // is polled with waitFor.
        TestUtil.waitFor("the unsubscribe", () -> count("subscriptions", uid) == 0);
        waitNoRow(teachers, name);
        assertEquals("删除成功", dialogText());
    }

    @Test
    public void unfavouriteACourseFromTheClassTab() {
        String uid = signIn();
        call("collect/addCollect", "curriulumId", "c3008");

        MainActivity main = classTab(2);
        RecyclerView favourites = list(main, CollectionFragment.class);
        View row = waitRow(favourites, "用户增长方法论");
        // The favourite's price is shown with a currency sign and two decimals.
        assertEquals("¥ 159.00", text(row, R.id.tv_money));
        row.findViewById(R.id.ll_content).performClick();
        assertEquals("c3008", started(CourseActivity.class).getStringExtra("id"));

        row.findViewById(R.id.ll_menu).performClick();
        TestUtil.waitFor("the unfavourite", () -> count("collections", uid) == 0);
        waitNoRow(favourites, "用户增长方法论");
        assertEquals("删除成功", dialogText());
    }
}
