/*
 * Exercises one course's screens with Robolectric. openCourse builds CourseActivity, and its pager
 * is switched by index: 0 intro, 1 catalogue, 2 comments. Lists inside each tab's fragment are
 * read through list. Started activities are not launched automatically, so each test reads the
 * intent with started and builds the next screen from it. Server effects are checked through
 * TestUtil.count or the shared store, read under its lock.
 */
package com.lormezo.college.course;

import static com.lormezo.college.TestUtil.fragment;
import static com.lormezo.college.course.CourseSteps.openCourse;
import static com.lormezo.college.course.CourseSteps.playFor;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.CoursePayInfoActivity;
import com.lormezo.college.activity.home.InputCommentActivity;
import com.lormezo.college.activity.home.VideoPlayActivity;
import com.lormezo.college.fragment.home.CourseCommentFragment;
import com.lormezo.college.fragment.home.CourseSignFragment;
import com.lormezo.college.fragment.home.CourseTableFragment;
import com.lormezo.college.view.MyJCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A course: its page and tabs, its lessons, favourite, comments, consult and share. */
@RunWith(RobolectricTestRunner.class)
public class CoursePageTest {

    private static RecyclerView list(CourseActivity course, Class<? extends androidx.fragment.app.Fragment> tab) {
        // Every course tab fragment keeps its list under the same id, so the fragment class alone
        // decides which tab's list comes back.
        return fragment(course, tab).getView().findViewById(R.id.xr_data);
    }

    /** Clicks the text shown in the latest dialog. */
    private static void clickInDialog(String text) {
        // Takes the newest dialog, so it must be called right after the action that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), text).performClick();
        // Runs whatever the click posted, such as a toast or a started activity, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void coursePageShowsIntroCatalogueAndComments() {
        CourseActivity course = openCourse("c3001");
        View page = course.getWindow().getDecorView();
        // Teacher name and price are on the page itself, before any tab is chosen.
        assertNotNull(find(page, "王老师"));
        assertNotNull(find(page, "¥ 99.00"));
        ViewPager tabs = course.findViewById(R.id.vp_pager);
        tabs.setCurrentItem(1);
        waitRow(list(course, CourseTableFragment.class), "2.2 要点讲解");
        tabs.setCurrentItem(2);
        // The write-comment button is expected to be visible once the comments tab is shown.
        assertEquals(View.VISIBLE, course.findViewById(R.id.iv_comment).getVisibility());
        RecyclerView comments = list(course, CourseCommentFragment.class);
        waitRow(comments, "讲得很清楚，案例很实用！");
        // The expected header count comes from the server's comments for c3001, so it follows the
        // seeded data rather than a fixed number; curriulumId is the field name as stored.
        int total = TestUtil.count("comments", "curriulumId", "c3001");
        assertNotNull(find(comments, "评价详情（" + total + "个人评价）"));
        // back on the intro, its page is the one made first
        View intro = fragment(course, CourseSignFragment.class).getView();
        tabs.setCurrentItem(0);
        assertSame(intro, fragment(course, CourseSignFragment.class).getView());
    }

    @Test
    public void lessonStoresHowFarItWasWatchedPlaysOnFromThereAndPaidLessonsSendToPurchase() {
        String uid = signIn();
        CourseActivity course = openCourse("c3004");
        // The start button opens the video screen with the course id.
        course.findViewById(R.id.ll_start).performClick();
        Intent play = started(VideoPlayActivity.class);
        assertEquals("c3004", play.getStringExtra("id"));
        ActivityController<VideoPlayActivity> first = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        MyJCVideoPlayerStandard firstPlayer = first.get().findViewById(R.id.videoplayer);
        TestUtil.waitFor("the first lesson", () -> "1.1 基础概念".equals(firstPlayer.titleTextView.getText().toString()));
        // Plays 30 seconds, the length expected in the watch record.
        playFor(firstPlayer, 30);
        // leaving the screen pauses the lesson, which stores how far it was watched (the screen
        // cancels its requests when destroyed, so the reply is awaited first)
        first.pause();
        TestUtil.waitFor("the watch record", () -> TestUtil.count("watchRecords", "uid", uid, "contentId", "c3004-s1-k1", "lengthOfTime", "30") == 1);
        first.stop().destroy();

        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        MyJCVideoPlayerStandard player = video.findViewById(R.id.videoplayer);
        // The stored 30 seconds come back as a start position in milliseconds: 30 × 1000 = 30000.
        TestUtil.waitFor("the saved length", () -> player.seekToInAdvance == 30000L);
        playFor(player, 5);
        // Another lesson in the same list switches the player's title in place, with no dialog.
        waitRow(video.findViewById(R.id.rv_list), "1.2 要点讲解").performClick();
        assertEquals("1.2 要点讲解", player.titleTextView.getText().toString());

        waitRow(video.findViewById(R.id.rv_list), "2.1 基础概念").performClick();
        // Lesson 2.1 of this unbought course brings up a purchase dialog instead of playing. Its
        // buy button starts the pay screen for the same course.
        clickInDialog("立即购买");
        assertEquals("c3004", started(CoursePayInfoActivity.class).getStringExtra("id"));

        // Removing the active network and sending the connectivity broadcast makes the screen's
        // receiver show the no-network toast.
        shadowOf((ConnectivityManager) video.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("未检测到网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteShowsOnTheCourseAndInTheCollection() {
        String uid = signIn();
        CheckBox fav = openCourse("c3007").findViewById(R.id.cb_fav);
        // The favourite state is read through isSelected, not isChecked, because that is what the
        // screen sets.
        assertFalse(fav.isSelected());
        fav.performClick();
        TestUtil.waitFor("favourited", fav::isSelected);
        assertEquals(1, TestUtil.count("collections", "uid", uid, "curriulumId", "c3007"));

        // A freshly opened page shows the favourite, so the state comes from the server, not from
        // the previous screen.
        CheckBox again = openCourse("c3007").findViewById(R.id.cb_fav);
        TestUtil.waitFor("shown as favourite", again::isSelected);
        again.performClick();
        TestUtil.waitFor("unfavourited", () -> !again.isSelected());
        assertEquals(0, TestUtil.count("collections", "uid", uid, "curriulumId", "c3007"));
    }

    @Test
    public void boughtCourseTakesACommentAndListsIt() {
        signIn();
        CourseSteps.buy("c3005");
        CourseActivity course = openCourse("c3005");
        ViewPager tabs = course.findViewById(R.id.vp_pager);
        tabs.setCurrentItem(1);
        // Waits until the catalogue knows the course is bought. A comment tap made before that
        // could be refused the way an unbought course is.
        TestUtil.waitFor("the catalogue", () -> fragment(course, CourseTableFragment.class).isBought());
        tabs.setCurrentItem(2);
        course.findViewById(R.id.iv_comment).performClick();
        Intent write = started(InputCommentActivity.class);
        assertEquals("c3005", write.getStringExtra("id"));

        InputCommentActivity input = Robolectric.buildActivity(InputCommentActivity.class, write).setup().get();
        ((EditText) input.findViewById(R.id.edit_content)).setText("三张报表终于看懂了");
        input.findViewById(R.id.tv_right).performClick();
        // The new comment appears in the original page's list, so that page reloaded after the
        // editor submitted.
        waitRow(list(course, CourseCommentFragment.class), "三张报表终于看懂了");
        synchronized (TestUtil.server().store()) {
            assertEquals(1, TestUtil.server().store().where("comments", "commentContent", "三张报表终于看懂了").size());
        }
    }

    @Test
    public void commentNeedsTheCourseBought() {
        signIn();
        CourseActivity course = openCourse("c3002");
        ViewPager tabs = course.findViewById(R.id.vp_pager);
        tabs.setCurrentItem(1);
        waitRow(list(course, CourseTableFragment.class), "1.1 基础概念");
        tabs.setCurrentItem(2);
        course.findViewById(R.id.iv_comment).performClick();
        assertEquals("需要先购买此课程才能评论", ShadowToast.getTextOfLatestToast());
        // No editor was started, so the refusal happens in the app before any navigation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Building the editor directly skips the page's check and tests the server's own refusal.
        // That refusal comes back as a dialog, and nothing is stored.
        Intent write = new Intent(course, InputCommentActivity.class).putExtra("id", "c3002");
        InputCommentActivity input = Robolectric.buildActivity(InputCommentActivity.class, write).setup().get();
        ((EditText) input.findViewById(R.id.edit_content)).setText("没买也想评");
        input.findViewById(R.id.tv_right).performClick();
        TestUtil.waitFor("the refusal", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买课程后才能评价") != null);
        synchronized (TestUtil.server().store()) {
            assertTrue(TestUtil.server().store().where("comments", "commentContent", "没买也想评").isEmpty());
        }
    }

    @Test
    public void consultCopiesTheMailAndShareSaysTheAppIsMissing() {
        CourseActivity course = openCourse("c3008");
        // The consult button opens a dialog whose copy button puts the service address on the
        // clipboard.
        course.findViewById(R.id.ll_zixun).performClick();
        clickInDialog("复制");
        ClipboardManager clipboard = (ClipboardManager) course.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@mail.example", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // Share's WeChat option reports the app as not installed, since Robolectric has no WeChat
        // installed.
        course.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
