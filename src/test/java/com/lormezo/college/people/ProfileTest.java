/*
 * Tests another user's profile screen and the user's own card screen against the test server.
 * Counts on the profile are compared with live store queries rather than fixed numbers, so follows
 * and likes written by other tests do not break them. Each tab builds its list on first tap, so
 * the tests wait for the RecyclerView before reading rows. Follow taps change the label at once
 * and the store is polled afterwards, with a pause between repeated taps on the same button.
 */
package com.lormezo.college.people;

import static com.lormezo.college.people.PeopleSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.forgetStarted;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.pause;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.home.ReportActivity;
import com.lormezo.college.activity.home.ShareCarteActivity;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.activity.mine.MineAttentionActivity;
import com.lormezo.college.server.Json;
import com.lormezo.college.view.CardShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profiles: another user's profile with its four tabs, follow, praise, card and report; one's own card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static View root(OtherInfoActivity a) {
        // The decor view covers the whole window, so lookups also reach views outside the content
        // area, such as the top follow button.
        return a.getWindow().getDecorView();
    }

    @Test
    public void opensAProfileByUidWithItsFourTabs() {
        signOut();
        // A recorded watch gives u1101 an entry for the study tab, whose label and row are checked
        // below.
        assertEquals(0, sendAs("u1101", "recommendca/knowledgePlayRecord", "kid", "k4002", "bid", "b4004", "watchLenth", 50000).get("code").getAsInt());
        OtherInfoActivity a = start(OtherInfoActivity.class, extras("uid", "u1101")).get();
        View root = root(a);
        waitText(root, R.id.tv_nickname, "知识达人阿杰");
        assertEquals("每天一分钟，学点真知识", text(root, R.id.tv_sign));
        assertEquals("金牌知识代言人", text(root, R.id.tv_lv));
        // The fans count must equal the number of stored follows of u1101.
        assertEquals(String.valueOf(count("follows", "targetUid", "u1101")), text(root, R.id.tv_fence_num));
        assertEquals("作品 3", text(root, R.id.rb_work));
        assertEquals("知识 5", text(root, R.id.rb_lore));
        assertEquals("学习 1", text(root, R.id.rb_study));
        assertEquals("喜欢 1", text(root, R.id.rb_like));

        forgetStarted();
        // A works row launches the player with its video id and the recommendca/hisSvideo
        // endpoint.
        waitRow(a.findViewById(R.id.rcv_other_works), "时间管理四象限").performClick();
        Intent play = started(SvideoPlayActivity.class);
        assertEquals("v3005", play.getStringExtra("vid"));
        assertEquals("recommendca/hisSvideo", play.getStringExtra("postUrl"));
        tap(root.findViewById(R.id.rb_lore));
        waitRow(a.findViewById(R.id.rcv_other_lore), "1.1 费曼学习法");
        tap(root.findViewById(R.id.rb_study));
        // The study list exists only after its tab is tapped, so the test waits for the view
        // before looking for rows.
        TestUtil.waitFor("the study tab", () -> a.findViewById(R.id.rcv_other_study) != null);
        View study = waitRow(a.findViewById(R.id.rcv_other_study), "1.1 费曼学习法");
        assertNotNull(find(study, "3分钟 · 系列知识学习"));
        tap(root.findViewById(R.id.rb_like));
        TestUtil.waitFor("the likes tab", () -> a.findViewById(R.id.rcv_other_like) != null);
        waitRow(a.findViewById(R.id.rcv_other_like), "我的第一行代码");
    }

    @Test
    public void followsAndUnfollowsOnceSignedIn() {
        signOut();
        OtherInfoActivity a = start(OtherInfoActivity.class, extras("uid", "u1102")).get();
        View root = root(a);
        waitText(root, R.id.tv_nickname, "旅行的猫");
        forgetStarted();
        // While signed out, both follow buttons, the one in the page and the one at the top, open
        // the sign-in dialog.
        tap(root.findViewById(R.id.ll_attention));
        started(LoginDialogActivity.class);
        tap(root.findViewById(R.id.ll_attention_top));
        started(LoginDialogActivity.class);

        String me = signIn(newUser("追随者"));
        // A fresh screen is opened after sign-in, so it loads with the new session.
        a = start(OtherInfoActivity.class, extras("uid", "u1102")).get();
        View page = root(a);
        waitText(page, R.id.tv_nickname, "旅行的猫");
        assertEquals("关注", text(page, R.id.tv_attention));
        tap(page.findViewById(R.id.ll_attention));
        assertEquals("已关注", text(page, R.id.tv_attention));
        TestUtil.waitFor("the follow stored", () -> count("follows", "uid", me, "targetUid", "u1102") == 1);

        // The follow shows in my followings, opened from my own profile.
        OtherInfoActivity mine = start(OtherInfoActivity.class, extras("uid", me)).get();
        waitText(root(mine), R.id.tv_nickname, "追随者");
        // On one's own profile, the follow button is hidden.
        assertEquals(View.GONE, root(mine).findViewById(R.id.ll_attention).getVisibility());
        forgetStarted();
        tap(root(mine).findViewById(R.id.ll_attention_num));
        // The followings count launches my followings list, and the test builds that list from the
        // captured intent.
        MineAttentionActivity list = start(MineAttentionActivity.class, started(MineAttentionActivity.class)).get();
        waitRow(list.findViewById(R.id.rcv_all), "旅行的猫");

        // A second tap on the same button within a second is ignored, so the test pauses before
        // tapping again.
        pause();
        // page still belongs to the first profile screen, so the unfollow goes through that
        // screen.
        tap(page.findViewById(R.id.ll_attention));
        assertEquals("关注", text(page, R.id.tv_attention));
        TestUtil.waitFor("the follow removed", () -> count("follows", "uid", me, "targetUid", "u1102") == 0);
        // The title bar's button follows too.
        pause();
        // The top button updates its own label, which is read from tv_attention_top.
        tap(page.findViewById(R.id.ll_attention_top));
        assertEquals("已关注", text(page, R.id.tv_attention_top));
        TestUtil.waitFor("the follow stored again", () -> count("follows", "uid", me, "targetUid", "u1102") == 1);
    }

    @Test
    public void showsPraiseCountCardAndReport() {
        signOut();
        OtherInfoActivity a = start(OtherInfoActivity.class, extras("uid", "u1101")).get();
        View root = root(a);
        waitText(root, R.id.tv_nickname, "知识达人阿杰");
        // The expected praise total adds up the stored praises of the three videos counted as
        // u1101's, so it tracks whatever other tests have liked.
        String likes = String.valueOf(count("svideoPraises", "vid", "v3001") + count("svideoPraises", "vid", "v3003")
                + count("svideoPraises", "vid", "v3005"));
        assertEquals(likes, text(root, R.id.tv_like_num));
        tap(root.findViewById(R.id.ll_like_num));
        Dialog praise = ShadowDialog.getLatestDialog();
        // Tapping the praise count opens a dialog whose text quotes the nickname and the same
        // total.
        assertNotNull(find(praise.getWindow().getDecorView(), "“知识达人阿杰”共获得" + likes + "个赞"));

        tap(root.findViewById(R.id.iv_right));
        // The menu is a PopupWindow, reached through the application shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.menu1));
        // The first menu item opens the share card as a dialog fragment tagged sharecard, showing
        // the nickname, the id line and the signature.
        DialogFragment card = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sharecard");
        assertTrue(card instanceof CardShareDialog);
        View cardView = card.getDialog().getWindow().getDecorView();
        assertNotNull(find(cardView, "知识达人阿杰"));
        assertNotNull(find(cardView, "ID：u1101"));
        assertNotNull(find(cardView, "每天一分钟，学点真知识"));
        card.dismiss();

        // The launches are cleared, so started finds the report screen and not an earlier launch.
        forgetStarted();
        tap(root.findViewById(R.id.iv_right));
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.menu2));
        Intent report = started(ReportActivity.class);
        // The report screen receives the user type and the reported uid.
        assertEquals("用户", report.getStringExtra("type"));
        assertEquals("u1101", report.getStringExtra("userId"));
    }

    @Test
    public void showsMyProfileCardAndClosesOnTap() {
        String me = signIn(newUser("名片主人"));
        // The card screen takes everything from extras, including the id shown after the ID label;
        // image is left empty here.
        ShareCarteActivity card = start(ShareCarteActivity.class, extras("image", "", "nickname", "名片主人",
                "tenarkId", me, "content", "一起学习")).get();
        assertEquals("名片主人", text(card.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("ID：" + me, text(card.getWindow().getDecorView(), R.id.tv_tenark_no));
        assertEquals("一起学习", text(card.getWindow().getDecorView(), R.id.tv_sign));
        // Tapping the card area closes the screen.
        card.findViewById(R.id.cl_share).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void unknownUserIsRefused() {
        signOut();
        // An unknown uid ends in a not-found toast rather than an empty profile.
        start(OtherInfoActivity.class, extras("uid", "nobody")).get();
        TestUtil.waitFor("the refusal", () -> "用户不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likesTheOwnerHidesStayHiddenFromOthers() {
        String owner = newUser("低调的人");
        // The owner likes a seeded video, then turns off the visibility of their likes through the
        // privacy call.
        assertEquals(0, sendAs(owner, "recommenda/videoPraise", "praise", Json.obj("vid", "v3004")).get("code").getAsInt());
        assertEquals(0, sendAs(owner, "usera/MessagePrivacySettings", "messagePrivacySettings",
                Json.obj("enjoyVisible", "0")).get("code").getAsInt());
        signIn(newUser("好奇的人"));
        OtherInfoActivity a = start(OtherInfoActivity.class, extras("uid", owner)).get();
        waitText(root(a), R.id.tv_nickname, "低调的人");
        RadioButton like = root(a).findViewById(R.id.rb_like);
        // The viewer still sees a likes count of 1, and the tab carries a left drawable, which is
        // the mark this test checks for the hidden state.
        assertEquals("喜欢 1", like.getText().toString());
        assertNotNull(like.getCompoundDrawables()[0]);
    }
}
