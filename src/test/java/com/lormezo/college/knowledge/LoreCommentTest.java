/*
 * Opens a knowledge item's comment list from its detail page and writes a comment through the edit
 * page. It checks that the server stored the comment and that a newly opened list shows it. The
 * edit page is reached from the list's edit button and shows the series name and its contents
 * count. Each step waits for text or rows to appear, as the pages fill in from server answers.
 */
package com.lormezo.college.knowledge;

import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.extras;
import static com.lormezo.college.TestUtil.pause;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.start;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.waitText;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.AllCommentActivity;
import com.lormezo.college.activity.home.EditCommentActivity;
import com.lormezo.college.activity.home.LoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comments on a knowledge item: a knowledge item's comments listed, and one written. */
@RunWith(RobolectricTestRunner.class)
public class LoreCommentTest {

    @Test
    public void commentsListedAndOneWritten() {
        String uid = signIn();
        LoreDetailActivity detail = start(LoreDetailActivity.class, extras("loreId", "k4001", "bid", "b4001")).get();
        waitText(detail, R.id.tv_title, "1.1 复利的力量");
        click(detail.findViewById(R.id.tv_look_all_comment));
        AllCommentActivity all = start(AllCommentActivity.class, started(AllCommentActivity.class)).get();
        // A seeded comment shows the list was loaded from the server.
        waitRow(all.findViewById(R.id.rcv_data), "三分钟就讲明白了复利，赞！");

        click(all.findViewById(R.id.iv_edit_comment));
        EditCommentActivity edit = start(EditCommentActivity.class, started(EditCommentActivity.class)).get();
        waitText(edit, R.id.tv_lore_name, "三分钟理财课");
        assertEquals("总内容：2章3小节", TestUtil.text(edit, R.id.tv_rmk1));

        // Submitting with no text only raises a toast; the page stays open.
        click(edit.findViewById(R.id.tv_submit));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The text ends in the uid, so the row search later matches only this run's comment.
        String content = "学到了，准备开始记账 " + uid;
        ((EditText) edit.findViewById(R.id.edit_content)).setText(content);
        ((RatingBar) edit.findViewById(R.id.score_ratingBar)).setRating(4);
        pause();
        click(edit.findViewById(R.id.tv_submit));
        TestUtil.waitFor("the comment page to close", edit::isFinishing);
        JsonObject c = record("knowledgeComments", "uid", uid, "bid", "b4001");
        assertEquals(content, c.get("content").getAsString());
        // The 4-star rating reaches the server as starLevel 4.0.
        assertEquals(4.0, c.get("starLevel").getAsDouble(), 0.01);

        // The comment is in the next list.
        AllCommentActivity again = start(AllCommentActivity.class, extras("kid", "k4001", "bid", "b4001")).get();
        // A new list page with its own extras loads the rows afresh, so the new comment has to
        // come from the server.
        RecyclerView list = again.findViewById(R.id.rcv_data);
        waitRow(list, content);
    }
}
