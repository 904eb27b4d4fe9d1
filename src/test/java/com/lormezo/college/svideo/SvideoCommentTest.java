/*
 * Drives commenting on a short video from the full-screen player. A signed-out tap on the comment
 * button only opens the login screen. After sign-in, the bottom comment sheet lists the stored
 * comments with their replies nested and shows the total. The test then writes a top-level
 * comment, writes a reply and likes a comment, checking each step against the store's rows and the
 * counts shown on the sheet and the page. Text is written in a separate input screen that the
 * sheet starts, so each write builds that screen by hand from the intent it was started with.
 */
package com.lormezo.college.svideo;

import static com.lormezo.college.TestUtil.count;
import static com.lormezo.college.svideo.SvideoSteps.openVideo;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.svideo.SvideoSteps.waitFragment;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.CommentaryDialogActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.view.CommentDialogBottomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Commenting on a short video: comment on a short video, reply to a comment and like one, from the full-screen video. */
@RunWith(RobolectricTestRunner.class)
public class SvideoCommentTest {

    /** Types the text in the input screen the sheet opened and sends it. */
    private static void write(String text) {
        Intent input = started(CommentaryDialogActivity.class);
        // Robolectric does not run an activity that another one starts, so the screen is built
        // from the sheet's own intent. Extras such as isSubComment reach it that way.
        CommentaryDialogActivity screen = Robolectric.buildActivity(CommentaryDialogActivity.class, input).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText(text);
        // Sending only starts the request; callers wait for the row or the stored count before
        // checking anything.
        screen.findViewById(R.id.tv_send).performClick();
    }

    /** The sheet's own input line (the rows have views of the same ids). */
    private static View bar(CommentDialogBottomFragment sheet, int id) {
        // Only the fragment root's direct children are searched, so the input line is found and
        // never a row's view that shares its id.
        return child(sheet.getView(), id);
    }

    /** A direct child of the view with the id (rows nest replies with the same ids). */
    private static View child(View parent, int id) {
        // The parent must be a ViewGroup; a plain View fails here with a ClassCastException.
        ViewGroup root = (ViewGroup) parent;
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only one level is searched, and the first match in child order wins.
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        // A missing view fails the test instead of returning null.
        throw new AssertionError("no input view " + id);
    }

    @Test
    public void commentsAndRepliesShowInTheList() throws InterruptedException {
        SvideoPlayActivity play = openVideo("v3001", false);
        View page = waitRow(play.findViewById(R.id.recycler), "三分钟看懂复利");
        page.findViewById(R.id.rb_comment).performClick();
        started(LoginDialogActivity.class);

        String uid = signIn();
        // This is the baseline taken before the sheet opens. With 3 stored comments the header
        // must read "评论 3", and after one send it must read "评论 4".
        int comments = count("svideoComments", "vid", "v3001");
        Thread.sleep(1100);
        page.findViewById(R.id.rb_comment).performClick();
        CommentDialogBottomFragment sheet = waitFragment(play, CommentDialogBottomFragment.class);
        RecyclerView list = sheet.getView().findViewById(R.id.xr_data);
        View first = waitRow(list, "讲得很清楚，终于懂了！");
        assertNotNull("its first reply", find(first, "谢谢支持"));
        assertEquals("评论 " + comments, ((TextView) sheet.getView().findViewById(R.id.tv_comment_count)).getText().toString());

        // A tap on the sheet's own input text must start the input screen as a top-level comment.
        // The default true makes a missing extra fail.
        bar(sheet, R.id.tv_content).performClick();
        assertFalse(started(CommentaryDialogActivity.class).getBooleanExtra("isSubComment", true));
        ShadowLooper.idleMainLooper();
        bar(sheet, R.id.btn_emotion).performClick();
        write("这个例子很好懂");
        waitRow(list, "这个例子很好懂");
        // Exactly one row must match this user, this video and an empty pid. A second send or a
        // row stored as a reply would fail the count.
        assertEquals(1, count("svideoComments", "vid", "v3001", "uid", uid, "pid", ""));
        assertEquals("评论 " + (comments + 1), ((TextView) sheet.getView().findViewById(R.id.tv_comment_count)).getText().toString());
        // The page's comment button shows the same new total as a bare number.
        assertEquals(String.valueOf(comments + 1), ((RadioButton) page.findViewById(R.id.rb_comment)).getText().toString());

        // Replying starts from the row's own sub-comment view, not from one nested in a reply. The
        // row is looked up again because the list may have rebound it.
        child(row(list, "讲得很清楚，终于懂了！"), R.id.cl_sub_comment).performClick();
        write("同意楼上");
        TestUtil.waitFor("the reply under the comment", () -> row(list, "同意楼上") != null);
        assertNotNull(find(row(list, "同意楼上"), "讲得很清楚，终于懂了！"));
        // The reply is stored with pid c5001, the id of the comment it answers.
        assertEquals(1, count("svideoComments", "uid", uid, "pid", "c5001", "content", "同意楼上"));

        View liked = row(list, "收藏了，慢慢看");
        child(liked, R.id.iv_like).performClick();
        TestUtil.waitFor("the comment's like stored", () -> count("commentPraises", "uid", uid, "cid", "c5003") == 1);
        // After one like the label reads "1", so the seeded comment starts with no likes.
        assertEquals("1", ((TextView) child(liked, R.id.tv_like_num)).getText().toString());
    }
}
