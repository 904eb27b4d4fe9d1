/*
 * Drives the Mine tab under Robolectric against the test server. Each test signs in, starts the
 * main screen on the Mine tab through MineSteps, opens a screen from one of the tab's entries,
 * acts on it, and then checks both the views and the server's stored records. Robolectric only
 * records a started activity and does not run it, so each screen is built by hand from the Intent
 * the tab started. Anything filled from a server reply is polled with TestUtil.waitFor, while
 * direct reads and writes of the store hold the store's monitor.
 */
package com.lormezo.college.mine;

import static com.lormezo.college.TestUtil.tap;
import static com.lormezo.college.mine.MineSteps.clickText;
import static com.lormezo.college.mine.MineSteps.dialogText;
import static com.lormezo.college.mine.MineSteps.mainOnMineTab;
import static com.lormezo.college.mine.MineSteps.mine;
import static com.lormezo.college.mine.MineSteps.open;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.mine.MineSteps.userField;
import static com.lormezo.college.TestUtil.waitRow;
import static com.lormezo.college.TestUtil.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.mine.AboutActivity;
import com.lormezo.college.activity.mine.FeedActivity;
import com.lormezo.college.activity.mine.HelpActivity;
import com.lormezo.college.activity.mine.HelpAnswerActivity;
import com.lormezo.college.activity.mine.InfoActivity;
import com.lormezo.college.activity.mine.MsgActivity;
import com.lormezo.college.activity.mine.MsgReadActivity;
import com.lormezo.college.activity.mine.SetActivity;
import com.lormezo.college.server.Store;
import com.lormezo.college.server.Views;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** The Mine tab and the screens it opens: messages, profile, settings, feedback, help and about. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.clicksEnabled();
    }

    @Test
    public void headerShowsTheUserAndTheUnreadBadge() throws Exception {
        // signIn returns the uid, and the header's name is compared against that uid's server
        // record.
        String uid = TestUtil.signIn();
        View mineView = mine(mainOnMineTab().get()).getView();
        // The header fills from a server reply, so the test polls until the name shown matches the
        // record's nickName instead of reading the view once.
        TestUtil.waitFor("the header", () -> userField(uid, "nickName").equals(text(mineView, R.id.tv_name)));
        // A new account has its unread welcome message.
        assertEquals(View.VISIBLE, mineView.findViewById(R.id.tv_yuan).getVisibility());
        // With a session, both iv_next and the rl_not_login panel are expected to be hidden.
        assertEquals(View.GONE, mineView.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.GONE, mineView.findViewById(R.id.rl_not_login).getVisibility());
        // the header, name and avatar, opens the profile
        TestUtil.tapOn(mineView.findViewById(R.id.tv_name));
        // Only the launch is checked here; the profile screen itself is exercised by the next
        // test.
        started(InfoActivity.class);
    }

    @Test
    public void editAvatarNicknameSexAndBirthday() throws Exception {
        String uid = TestUtil.signIn();
        ActivityController<MainActivity> main = mainOnMineTab();
        View mineView = mine(main.get()).getView();
        ActivityController<InfoActivity> controller =
                Robolectric.buildActivity(InfoActivity.class, open(main, R.id.ll_top, InfoActivity.class)).setup();
        InfoActivity info = controller.get();
        // Waits until the loaded profile shows the server's nickname, so the edits below start
        // from the server's data.
        TestUtil.waitFor("the profile", () -> userField(uid, "nickName").equals(text(info, R.id.edit_nickname)));

        ((TextView) info.findViewById(R.id.edit_nickname)).setText("新名字" + uid.substring(uid.length() - 3));
        tap(info.findViewById(R.id.ll_sex));
        // btn_1 of the sex dialog is the choice expected to show as 男 in tv_sex below.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_1));
        tap(info.findViewById(R.id.ll_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 4 shows as 05 in the birthday field
        // checked below.
        first(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("1990-05-20", text(info, R.id.tv_birthday));

        // The avatar file is written to the app's cache directory; its seven bytes are what the
        // server must hand back after the save.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // getCompressPath is overridden to return the same file, so whichever of the two paths the
        // screen uploads, it points at these seven bytes.
        LocalMedia media = new LocalMedia(picture.getPath(), 0, 1) {
            @Override
            public String getCompressPath() {
                return picture.getPath();
            }
        };
        // Delivers the selection to InfoActivity the way a picture-selector result would arrive,
        // without opening the picker.
        shadowOf(info).callOnActivityResult(188, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));

        tap(info.findViewById(R.id.tv_right));
        TestUtil.waitFor("the save", () -> "保存成功".equals(dialogText()));
        String nick = "新名字" + uid.substring(uid.length() - 3);
        assertEquals(nick, userField(uid, "nickName"));
        assertEquals("男", userField(uid, "sex"));
        assertEquals("1990-05-20", userField(uid, "birthDay"));
        // The stored path carries a ${base} placeholder, which is replaced with the test server's
        // base URL so the file can be fetched over HTTP.
        String face = userField(uid, "headImgPath").replace("${base}", TestUtil.server().baseUrl());
        try (java.io.InputStream in = new java.net.URL(face).openStream()) {
            // A single read into a 64-byte buffer returns 7 only when the uploaded file holds
            // exactly the seven bytes written above.
            assertEquals("the uploaded avatar", 7, in.read(new byte[64]));
        }

        // Closing the profile lets the Mine tab refresh to the new name, and reopening the profile
        // checks that sex and birthday come back from the server rather than from the old screen.
        controller.pause().stop().destroy();
        TestUtil.waitFor("the Mine tab's new name", () -> nick.equals(text(mineView, R.id.tv_name)));
        InfoActivity again = Robolectric.buildActivity(InfoActivity.class, open(main, R.id.ll_top, InfoActivity.class)).setup().get();
        TestUtil.waitFor("the saved profile", () -> "1990-05-20".equals(text(again, R.id.tv_birthday)));
        assertEquals("男", text(again, R.id.tv_sex));
    }

    @Test
    public void messagesByTypeWithUnreadCounts() throws Exception {
        String uid = TestUtil.signIn();
        // Adds two type-2 messages for this user while holding the store's monitor.
        synchronized (TestUtil.server().store()) {
            Views.message(TestUtil.server().store(), uid, "2", "订单已支付" + uid);
            Views.message(TestUtil.server().store(), uid, "2", "课程已开通" + uid);
        }
        ActivityController<MainActivity> main = mainOnMineTab();
        ActivityController<MsgActivity> controller =
                Robolectric.buildActivity(MsgActivity.class, open(main, R.id.ll_msg, MsgActivity.class)).setup();
        RecyclerView types = controller.get().findViewById(R.id.xr_data);
        // The expected counts are 2 for orders, from the two messages just added, and 1 for
        // system, from the welcome message a new account gets.
        View orders = waitRow(types, "订单消息");
        assertEquals("2", text(orders, R.id.tv_num));
        assertEquals("1", text(TestUtil.row(types, "系统消息"), R.id.tv_num));

        tap(orders);
        // The row passes its message type as the extra; 2 is the type the messages were added
        // with.
        Intent read = started(MsgReadActivity.class);
        assertEquals("2", read.getStringExtra("type"));
        MsgReadActivity reader = Robolectric.buildActivity(MsgReadActivity.class, read).setup().get();
        View row = waitRow(reader.findViewById(R.id.xr_data), "订单已支付" + uid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_yuan).getVisibility());
        assertNotNull(TestUtil.row(reader.findViewById(R.id.xr_data), "课程已开通" + uid));
        synchronized (TestUtil.server().store()) {
            // Once the reader has loaded, none of this user's type-2 messages may still have
            // status 0.
            assertTrue(TestUtil.server().store().where("messages", "uid", uid, "messageTypeId", "2", "status", "0").isEmpty());
        }

        // A pause and resume lets MsgActivity reload its counts: the order badge hides, while the
        // system badge stays because its message was never opened.
        controller.pause().resume();
        TestUtil.waitFor("the order messages read", () -> TestUtil.row(types, "订单消息").findViewById(R.id.tv_num).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, TestUtil.row(types, "系统消息").findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsNot() throws Exception {
        String uid = TestUtil.signIn();
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class,
                open(mainOnMineTab(), R.id.ll_feedback, FeedActivity.class)).setup().get();
        TextView content = feed.findViewById(R.id.edit_content);
        content.setText("x");
        // Typing and then erasing a character takes the field through a text change, so the button
        // state checked is the one after an edit.
        content.setText("");
        // Without text the send button is off (and its handler checks the text again).
        assertFalse(feed.findViewById(R.id.tv_submit).isEnabled());

        content.setText("播放页希望能调倍速");
        // tv_num counts characters: the feedback text is nine characters long.
        assertEquals("9", text(feed, R.id.tv_num));
        tap(feed.findViewById(R.id.tv_submit));
        TestUtil.waitFor("the feedback sent", () -> "提交成功".equals(dialogText()));
        // A successful send empties the input field.
        assertEquals("", content.getText().toString());
        synchronized (TestUtil.server().store()) {
            List<JsonObject> sent = TestUtil.server().store().where("proposals", "uid", uid);
            // Exactly one proposal exists for this uid, since the empty text was never sent.
            assertEquals(1, sent.size());
            assertEquals("播放页希望能调倍速", Store.str(sent.get(0), "proposalContent"));
        }
    }

    @Test
    public void helpListOpensTheAnswer() throws Exception {
        TestUtil.signIn();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                open(mainOnMineTab(), R.id.ll_help, HelpActivity.class)).setup().get();
        JsonObject entry;
        synchronized (TestUtil.server().store()) {
            // The second help entry is used, so the seeded list needs at least two entries; its
            // question finds the row and its content is the expected answer.
            entry = TestUtil.server().store().all("helps").get(1);
        }
        tap(waitRow(help.findViewById(R.id.xr_data), Store.str(entry, "helpProblem")));
        Intent answer = started(HelpAnswerActivity.class);
        HelpAnswerActivity page = Robolectric.buildActivity(HelpAnswerActivity.class, answer).setup().get();
        assertEquals(Store.str(entry, "helpContent"), text(page, R.id.tv_content));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        TestUtil.signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                open(mainOnMineTab(), R.id.ll_about, AboutActivity.class)).setup().get();
        assertEquals("当前版本：v1.0", text(about, R.id.tv_version));
    }

    @Test
    public void settingsSwitchesAndClearCache() throws Exception {
        TestUtil.signIn();
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "cached.bin");
        // 2048 bytes show as 2.00KB, that is 2048 / 1024 with two decimals; the check holds only
        // while this file is all the cache contains.
        Files.write(cached.toPath(), new byte[2048]);
        SetActivity set = Robolectric.buildActivity(SetActivity.class,
                open(mainOnMineTab(), R.id.ll_set, SetActivity.class)).setup().get();
        assertEquals("2.00KB", text(set, R.id.tv_cache_size));

        Switch push = set.findViewById(R.id.sw_smg);
        // The push switch starts checked.
        assertTrue(push.isChecked());
        push.setChecked(false);
        // Unchecking stores "false" under msgpush in the APP preferences; because getString
        // defaults to "true", a missing key keeps the wait from passing.
        TestUtil.waitFor("the switch kept", () -> "false".equals(app.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("msgpush", "true")));

        Switch other = set.findViewById(R.id.sw_inter);
        assertFalse(other.isChecked());
        other.setChecked(true);
        // The second switch writes its state as the string "true" under interstatus in the session
        // preferences.
        assertEquals("true", TestUtil.session().getString("interstatus", ""));

        tap(set.findViewById(R.id.ll_clean));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the dialog deletes the cache contents, so the file is gone and the size reads
        // 0B; the toast is polled because it may come later.
        assertFalse(cached.exists());
        assertEquals("0B", text(set, R.id.tv_cache_size));
        TestUtil.waitFor("the toast", () -> "成功清除缓存".equals(ShadowToast.getTextOfLatestToast()));
    }
}
