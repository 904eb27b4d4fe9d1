/*
 * Tests the full-screen short-video player opened by id. On Wi-Fi the page shows the video and its
 * author, and the player starts by itself. A signed-out like stores nothing and opens login; once
 * signed in, the like and the author's follow reach the store and update the page. For one's own
 * video, opened with the oneself extra, a menu sets it private, which the store, a badge and a
 * toast show, and then deletes it after a confirm dialog. Another user's private video is refused
 * with a toast and leaves the pager empty.
 */
package com.lormezo.college.svideo;

import static com.lormezo.college.svideo.SvideoSteps.addVideo;
import static com.lormezo.college.TestUtil.count;
import static com.lormezo.college.svideo.SvideoSteps.onWifi;
import static com.lormezo.college.svideo.SvideoSteps.openVideo;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.store;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.alivideoplay.AliyunVodPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Watching one short video full screen: one short video full screen, its like and its author's follow; one's own video's visibility and deletion. */
@RunWith(RobolectricTestRunner.class)
public class SvideoPlayTest {

    @Test
    public void opensAVideoByIdPlaysItAndLikesAndFollowsOnceSignedIn() throws InterruptedException {
        onWifi();
        // Passing false leaves out the oneself extra, so the page opens as someone else's video.
        SvideoPlayActivity play = openVideo("v3002", false);
        RecyclerView pager = play.findViewById(R.id.recycler);
        View page = waitRow(pager, "西湖边的清晨");
        assertNotNull(find(page, "旅行的猫"));
        FrameLayout container = page.findViewById(R.id.fl_play);
        // The player view is added to the page later. The test waits for exactly one child, then
        // for that child's state to reach Started.
        TestUtil.waitFor("the player in the page", () -> container.getChildCount() == 1);
        TestUtil.waitFor("the player playing", () -> ((AliyunVodPlayerView) container.getChildAt(0)).getPlayerState() == IAliyunVodPlayer.PlayerState.Started);

        // The page's like label must match the stored count before any tap.
        int likes = count("svideoPraises", "vid", "v3002");
        assertEquals(String.valueOf(likes), ((TextView) page.findViewById(R.id.tv_like_num)).getText().toString());
        page.findViewById(R.id.ll_like).performClick();
        started(LoginDialogActivity.class);
        // The signed-out tap only opens login and adds no like row.
        assertEquals(likes, count("svideoPraises", "vid", "v3002"));

        String uid = signIn();
        Thread.sleep(1100);
        page.findViewById(R.id.ll_like).performClick();
        TestUtil.waitFor("the like stored", () -> count("svideoPraises", "uid", uid, "vid", "v3002") == 1);
        // The label goes up by exactly one; 4 likes become "5".
        assertEquals(String.valueOf(likes + 1), ((TextView) page.findViewById(R.id.tv_like_num)).getText().toString());

        page.findViewById(R.id.rl_face).performClick();
        // Before the follow, the button reads "关注". After it is stored under u1102, the author of
        // v3002, the whole follow control is hidden.
        assertEquals("关注", ((TextView) page.findViewById(R.id.tv_attention)).getText().toString());
        page.findViewById(R.id.ll_attention).performClick();
        TestUtil.waitFor("the follow stored", () -> count("follows", "uid", uid, "targetUid", "u1102") == 1);
        assertEquals(View.GONE, page.findViewById(R.id.ll_attention).getVisibility());
    }

    @Test
    public void ownVideoTurnsPrivateAndIsDeleted() {
        String uid = signIn();
        // Adds the video as public ("1") under the signed-in user, so the menu first offers to
        // make it private.
        String vid = addVideo(uid, "我的第一条短视频", "1");
        SvideoPlayActivity play = openVideo(vid, true);
        View page = waitRow(play.findViewById(R.id.recycler), "我的第一条短视频");
        View more = page.findViewById(R.id.iv_more);
        // Only one's own video shows the more button, and a public one has no private badge.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_simi).getVisibility());

        more.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView toggle = menu.findViewById(R.id.btn_1);
        assertEquals("将作品设为私密", toggle.getText().toString());
        toggle.performClick();
        // The store's visible value becomes "0". Then the badge appears, the toast confirms, and
        // the same menu entry now offers to make the video public.
        TestUtil.waitFor("private on the server", () -> "0".equals(store(s -> s.find("svideos", "vid", vid).get("visible").getAsString())));
        TestUtil.waitFor("the private badge", () -> page.findViewById(R.id.ll_simi).getVisibility() == View.VISIBLE);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("将作品设为公开", toggle.getText().toString());

        more.performClick();
        // In this menu the btn_cancel entry opens the delete confirmation, not a dismiss.
        menu.findViewById(R.id.btn_cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此视频吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the page, and the video's row is gone from the store.
        TestUtil.waitFor("the page closed", play::isFinishing);
        assertNull(store(s -> s.find("svideos", "vid", vid)));
    }

    @Test
    public void anotherUsersPrivateVideoDoesNotOpen() {
        signIn();
        SvideoPlayActivity play = openVideo("v3006", false);
        TestUtil.waitFor("the refusal", () -> "作者已将该视频设为私密".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the pager adapter holds no pages.
        assertEquals(0, ((RecyclerView) play.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
