/*
 * Checks the follow lists against rows the test writes straight into the store, then toggles
 * follows from those rows. Each tap changes the row's label at once, but the stored follow changes
 * later, so the tests poll the store with waitFor. forgetStarted clears the recorded launches
 * before a click, so started sees only the screen that click opens.
 */
package com.lormezo.college.people;

import static com.lormezo.college.people.PeopleSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherAttentionActivity;
import com.lormezo.college.activity.home.OtherFenceActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.mine.MineAttentionActivity;
import com.lormezo.college.activity.mine.MineFansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Follow lists: my followings and fans, another user's followings and fans, with the follow toggle in each row. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    @Test
    public void myFollowingsAndFansFollowBackAndUnfollow() {
        String me = signIn(newUser("关注达人"));
        String fan = newUser("忠实粉丝");
        // Two follows are seeded directly: me to a preseeded user, and the new fan to me, so each
        // list has one row to act on.
        follow(me, "u1102", "2024-06-01 10:00:00");
        follow(fan, me, "2024-06-02 10:00:00");

        MineAttentionActivity followings = start(MineAttentionActivity.class, extras("otherUid", me)).get();
        View row = waitRow(followings.findViewById(R.id.rcv_all), "旅行的猫");
        assertEquals("在路上，也在学习", text(row, R.id.tv_rmk));
        assertEquals("已关注", text(row, R.id.tv_attention));
        // Unfollowing from my followings changes the label back to the plain follow text before
        // the server has stored the change.
        tap(row.findViewById(R.id.ll_attention));
        assertEquals("关注", text(row, R.id.tv_attention));
        TestUtil.waitFor("the unfollow stored", () -> count("follows", "uid", me, "targetUid", "u1102") == 0);
        forgetStarted();
        row.performClick();
        assertEquals("u1102", started(OtherInfoActivity.class).getStringExtra("uid"));

        MineFansActivity fans = start(MineFansActivity.class, extras("otherUid", me)).get();
        View fanRow = waitRow(fans.findViewById(R.id.rcv_all), "忠实粉丝");
        assertEquals("关注", text(fanRow, R.id.tv_attention));
        tap(fanRow.findViewById(R.id.ll_attention));
        assertEquals("相互关注", text(fanRow, R.id.tv_attention));
        TestUtil.waitFor("the follow back stored", () -> count("follows", "uid", me, "targetUid", fan) == 1);

        // Reopening the list reads the state back from the server, which shows the mutual follow
        // was stored and not only drawn.
        MineFansActivity again = start(MineFansActivity.class, extras("otherUid", me)).get();
        assertEquals("相互关注", text(waitRow(again.findViewById(R.id.rcv_all), "忠实粉丝"), R.id.tv_attention));
    }

    @Test
    public void anotherUsersFollowingsAndFans() {
        signOut();
        String fan = newUser("新来的粉丝");
        // This follow gets a time later than the others, and the fans list is ordered newest
        // first, so its row must sit at position 0.
        follow(fan, "u1101", "2099-01-01 10:00:00");
        OtherAttentionActivity followings = start(OtherAttentionActivity.class, extras("otherUid", "u1101")).get();
        View row = waitRow(followings.findViewById(R.id.rcv_all), "旅行的猫");
        forgetStarted();
        tap(row.findViewById(R.id.ll_attention));
        // While signed out, the follow toggle opens the sign-in dialog instead of following.
        started(LoginDialogActivity.class);

        OtherFenceActivity fans = start(OtherFenceActivity.class, extras("otherUid", "u1101")).get();
        RecyclerView list = fans.findViewById(R.id.rcv_fence);
        waitRow(list, "学霸小红");
        View newest = waitRow(list, "新来的粉丝");
        assertEquals(0, list.getChildAdapterPosition(newest));
        // The adapter must hold exactly one row for each stored follow of this user.
        assertEquals(String.valueOf(count("follows", "targetUid", "u1101")),
                String.valueOf(list.getAdapter().getItemCount()));

        String me = signIn(newUser("路人甲"));
        fans = start(OtherFenceActivity.class, extras("otherUid", "u1101")).get();
        View fanRow = waitRow(fans.findViewById(R.id.rcv_fence), "新来的粉丝");
        // The signed-in stranger follows the fan, but the fan does not follow back, so the label
        // becomes the one-way followed text rather than the mutual one.
        assertEquals("关注", text(fanRow, R.id.tv_attention));
        tap(fanRow.findViewById(R.id.ll_attention));
        assertEquals("已关注", text(fanRow, R.id.tv_attention));
        TestUtil.waitFor("the follow stored", () -> count("follows", "uid", me, "targetUid", fan) == 1);
    }

    @Test
    public void myListsNeedASignIn() {
        signOut();
        // Signed out and given an empty otherUid, my followings screen refuses with a sign-in
        // toast instead of loading.
        start(MineAttentionActivity.class, extras("otherUid", "")).get();
        TestUtil.waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
