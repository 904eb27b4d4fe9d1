/*
 * Robolectric tests of the message tab's notice tiles and the lists they open. Each test puts data
 * on the server through MessageSteps, as other areas of the app would, then hosts the tab and
 * polls until a tile's dot appears. From there it opens the list through the tile's click. Rows
 * are removed by swiping them open and tapping their menu, and the server's count of undeleted
 * notices of one kind then confirms the deletion. The kinds used are "1" for fans, "2" for study,
 * "3" for likes and "4" for comments.
 */
package com.lormezo.college.message;

import static com.lormezo.college.message.MessageSteps.comment;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.message.MessageSteps.follow;
import static com.lormezo.college.message.MessageSteps.like;
import static com.lormezo.college.TestUtil.newUser;
import static com.lormezo.college.message.MessageSteps.notices;
import static com.lormezo.college.message.MessageSteps.paidSeries;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.waitStarted;
import static com.lormezo.college.message.MessageSteps.swipeLeft;
import static com.lormezo.college.message.MessageSteps.video;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.count;
import static com.lormezo.college.TestUtil.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.LoreDetailActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.activity.message.LikeMeActivity;
import com.lormezo.college.activity.message.MyCommentActivity;
import com.lormezo.college.activity.message.MyFenceActivity;
import com.lormezo.college.activity.message.MyStudyActivity;
import com.lormezo.college.activity.message.NoticeActivity;
import com.lormezo.college.activity.message.QuanMeActivity;
import com.lormezo.college.activity.shot.ShotActivity;
import com.lormezo.college.fragment.message.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Interaction notices: the message tab's tiles (hosted in a plain FragmentActivity: nothing in the program hosts
 * it) show which notices are new and open the lists of new fans, likes, comments, study and @me;
 * each list shows what other users did, and a row swiped left is deleted for good.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    /**
     * The uid of the user signed in before each test; the notices the tests create are addressed
     * to this user.
     */
    private String me;

    @Before
    public void signIn() {
        me = TestUtil.signIn(newUser("阿青"));
    }

    private static MessageFragment messageTab() {
        return host(new MessageFragment());
    }

    /** A tile of the tab's header (the list is laid out first). */
    private static View tile(MessageFragment tab, int id) {
        // The tiles live in the header of the tab's list, so they are looked up inside the list
        // and not on the fragment's root view.
        RecyclerView list = tab.getView().findViewById(R.id.rcv_view);
        row(list, "");
        return list.findViewById(id);
    }

    /**
     * A dot counts as lit only when it is VISIBLE; GONE and INVISIBLE both read as no new notice.
     */
    private static boolean dot(MessageFragment tab, int id) {
        return tile(tab, id).findViewById(R.id.view_dot).getVisibility() == View.VISIBLE;
    }

    /** Opens the list the tile starts, as the host starts it. */
    private static <T extends Activity> T open(MessageFragment tab, int tile, Class<T> screen) {
        // The click only records an activity start, so the screen is then built from that recorded
        // intent, with the extras the tab gave it.
        tile(tab, tile).performClick();
        return Robolectric.buildActivity(screen, waitStarted(screen)).setup().get();
    }

    /** Swipes the row open and taps its delete menu; waits until the row is gone. */
    private static void swipeDelete(RecyclerView list, String text) {
        View row = row(list, text);
        // A scroll offset above zero shows that the row moved aside to reveal its menu. Zero means
        // the swipe was not taken.
        assertTrue("the delete menu slides out", swipeLeft(list, row) > 0);
        row.findViewById(R.id.ll_menu).performClick();
        // Removal is polled because the row stays until the server's reply comes back.
        TestUtil.waitFor("the row is removed", () -> row(list, text) == null);
    }

    @Test
    public void newFanIsShownFollowedBackAndDeleted() {
        String fan = newUser("小鹿");
        follow(fan, me);
        MessageFragment tab = messageTab();
        TestUtil.waitFor("the new-fan dot", () -> dot(tab, R.id.mtl_fence));
        // The follow alone must light only the fan tile; the like, comment and study dots stay
        // off.
        assertTrue(!dot(tab, R.id.mtl_like) && !dot(tab, R.id.mtl_comment) && !dot(tab, R.id.mtl_knowledge));

        MyFenceActivity fans = open(tab, R.id.mtl_fence, MyFenceActivity.class);
        RecyclerView list = fans.findViewById(R.id.xr_data);
        View row = waitRow(list, "@小鹿");
        // The status mark on the row flags the fan as new.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
        assertEquals("关注", ((TextView) row.findViewById(R.id.tv_attention)).getText().toString());

        row.findViewById(R.id.ll_attention).performClick();
        // The button text changes as soon as it is clicked; the server's follow record is awaited
        // separately on the next line.
        assertEquals("相互关注", ((TextView) row.findViewById(R.id.tv_attention)).getText().toString());
        TestUtil.waitFor("following back on the server", () -> record("follows", "uid", me, "targetUid", fan) != null);

        swipeDelete(list, "@小鹿");
        // Kind "1" is the fan notice; zero undeleted ones means the swipe deletion reached the
        // server.
        TestUtil.waitFor("the notice deleted on the server", () -> notices(me, "1") == 0);
        // A fresh screen built without an intent reloads from the server, so the empty message
        // shows that the deletion holds beyond the old list.
        MyFenceActivity again = Robolectric.buildActivity(MyFenceActivity.class).setup().get();
        RecyclerView next = again.findViewById(R.id.xr_data);
        assertNotNull(waitRow(next, "还没有新的粉丝"));
        assertNull(row(next, "@小鹿"));
    }

    @Test
    public void likeOpensTheVideoAndIsDeleted() {
        String vid = video(me, "我的第一条");
        String fan = newUser("山风");
        like(fan, vid);
        MessageFragment tab = messageTab();
        TestUtil.waitFor("the like dot", () -> dot(tab, R.id.mtl_like));

        LikeMeActivity likes = open(tab, R.id.mtl_like, LikeMeActivity.class);
        RecyclerView list = likes.findViewById(R.id.xr_data);
        View row = waitRow(list, "@山风");
        // Both texts must sit inside the same row; the like was made moments earlier, so its time
        // reads as just now.
        assertNotNull(find(row, "赞了您的作品"));
        assertNotNull(find(row, "刚刚"));
        row.findViewById(R.id.layout_content).performClick();
        // The tapped row must start the player for the liked video, passing its vid as the extra
        // "vid".
        assertEquals(vid, waitStarted(SvideoPlayActivity.class).getStringExtra("vid"));

        // shown once, the like is no longer new
        assertEquals(0, count("noticeMessages", "uid", me, "status", "0"));
        swipeDelete(list, "@山风");
        // Kind "3" is the like notice.
        assertEquals(0, notices(me, "3"));
    }

    @Test
    public void commentIsShownAndDeleted() {
        String vid = video(me, "周末骑行");
        comment(newUser("老周"), vid, "路线求分享！");
        MessageFragment tab = messageTab();
        TestUtil.waitFor("the comment dot", () -> dot(tab, R.id.mtl_comment));

        MyCommentActivity comments = open(tab, R.id.mtl_comment, MyCommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.xr_data);
        assertNotNull(find(waitRow(list, "@老周"), "路线求分享！"));
        // The row is found here by the comment text, not by the commenter's name.
        swipeDelete(list, "路线求分享！");
        // Kind "4" is the comment notice.
        assertEquals(0, notices(me, "4"));
    }

    @Test
    public void studyNoticeOpensTheSeriesAndIsDeleted() {
        // The order is stored already paid (payStatus "3"), which is what should produce a study
        // notice.
        paidSeries(me, "k4001", "三分钟理财课");
        MessageFragment tab = messageTab();
        TestUtil.waitFor("the study dot", () -> dot(tab, R.id.mtl_knowledge));

        MyStudyActivity study = open(tab, R.id.mtl_knowledge, MyStudyActivity.class);
        RecyclerView list = study.findViewById(R.id.rcv_data);
        View row = waitRow(list, "购买成功：三分钟理财课");
        row.findViewById(R.id.layout_content).performClick();
        Intent detail = waitStarted(LoreDetailActivity.class);
        // The series id reaches the detail screen as "loreId". The bid checked next is not the
        // order's bid, which paidSeries stores as empty.
        assertEquals("k4001", detail.getStringExtra("loreId"));
        assertEquals("b4001", detail.getStringExtra("bid"));

        swipeDelete(list, "购买成功：三分钟理财课");
        // Kind "2" is the study notice.
        assertEquals(0, notices(me, "2"));
    }

    @Test
    public void mentionsAndSystemNoticesOpen() {
        MessageFragment tab = messageTab();
        // Nothing mentions this user, so only the empty-state row and its shooting link are
        // expected.
        QuanMeActivity mentions = open(tab, R.id.mtl_quan_me, QuanMeActivity.class);
        RecyclerView list = mentions.findViewById(R.id.xr_data);
        assertNotNull(row(list, "还没有人@你"));
        find(row(list, "去拍摄"), "去拍摄").performClick();
        waitStarted(ShotActivity.class);

        // System notices have no tile tapped here; the screen is built directly and must list the
        // system notice row.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertNotNull(row(notice.findViewById(R.id.rcv_data), "系统通知"));
    }

    @Test
    public void aDeletedNoticeCannotBeDeletedAgainNorAnotherUsers() {
        String fan = newUser("路人甲");
        follow(fan, me);
        // The fan list is built without the tab, and its menu is clicked without a swipe;
        // performClick fires whether or not the menu is showing.
        MyFenceActivity fans = Robolectric.buildActivity(MyFenceActivity.class).setup().get();
        RecyclerView list = fans.findViewById(R.id.xr_data);
        View row = waitRow(list, "@路人甲");
        View menu = row.findViewById(R.id.ll_menu);
        menu.performClick();
        TestUtil.waitFor("the row is removed", () -> row(list, "@路人甲") == null);

        // the same menu tapped again (a stale row): the server refuses, the toast says why
        menu.performClick();
        TestUtil.waitFor("the refusal", () -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));

        // another user signed in cannot delete my notice
        follow(newUser("路人乙"), me);
        MyFenceActivity mine = Robolectric.buildActivity(MyFenceActivity.class).setup().get();
        View other = waitRow(mine.findViewById(R.id.xr_data), "@路人乙");
        // Switching the session after the row has loaded makes the delete go out as a different
        // user.
        TestUtil.signIn(newUser("别人"));
        other.findViewById(R.id.ll_menu).performClick();
        // Two toasts are expected by now: the earlier refusal and this one. Only their count is
        // checked, not the text.
        TestUtil.waitFor("the refusal", () -> ShadowToast.shownToastCount() >= 2);
        // The notice from the second follower survives, so exactly one fan notice remains after
        // the first was deleted.
        assertEquals(1, notices(me, "1"));
    }
}
