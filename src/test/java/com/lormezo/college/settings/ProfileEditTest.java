/*
 * Robolectric tests of the profile editing screen, InfoActivity, against the test server. Each
 * change is checked in up to three places: the text on the screen, the user record on the server
 * through SettingsSteps.field, and the local MMKV copy. The nickname and signature go through
 * their own editor screens via edit; sex and birthday go through dialogs, the avatar through a
 * picture-selector result, and the city through the place picker. Refusals, for a signature that
 * is too long or a session the server does not know, must leave both the server and the local copy
 * unchanged.
 */
package com.lormezo.college.settings;

import static com.lormezo.college.settings.SettingsSteps.*;
import static com.lormezo.college.TestUtil.*;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.OtherInfoActivity;
import com.lormezo.college.activity.mine.set.EditNickNameActivity;
import com.lormezo.college.activity.mine.set.EditSignActivity;
import com.lormezo.college.activity.mine.set.InfoActivity;
import com.lormezo.college.activity.shot.AddPositionActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Editing one's profile (the other version) in activity/mine/set/InfoActivity; each change is saved at once. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /** Edits the text in the nickname or signature screen InfoActivity opened and confirms it. */
    private static void edit(InfoActivity info, int row, Class<? extends Activity> screen, int input, String was, String now) {
        tap(info, row);
        // startedForResult also asserts that the request opens the expected editor class, so a
        // wrong row id fails here rather than later.
        ShadowActivity.IntentForResult request = startedForResult(info, screen);
        Activity editor = start(screen, request.intent).get();
        EditText field = editor.findViewById(input);
        // The editor must open with the current value, so callers pass what the profile shows at
        // that moment, for example an empty string for a new user's signature.
        assertEquals(was, field.getText().toString());
        field.setText(now);
        tap(editor, R.id.tv_right);
        // Confirming must finish the editor; only then is its result code and intent in place for
        // giveBack to deliver.
        assertTrue(editor.isFinishing());
        // giveBack feeds the editor's result into InfoActivity as an activity result; that is what
        // updates the row and sends the change.
        giveBack(info, request, editor);
    }

    @Test
    public void nicknameAndSignatureChangedThroughTheirScreensShowOnTheProfile() {
        // signedIn sets sex to 男 on the server and 1 locally, which is why the sex row reads 男
        // before any edit.
        String uid = signedIn("改名前");
        InfoActivity info = start(InfoActivity.class, extras()).get();
        assertEquals("改名前", text(info, R.id.tv_nickname));
        assertEquals("男", text(info, R.id.tv_sex));

        edit(info, R.id.ll_nickname, EditNickNameActivity.class, R.id.edit_nickname, "改名前", "晨读的鲸");
        assertEquals("晨读的鲸", text(info, R.id.tv_nickname));
        // The server save and the MMKV copy are updated asynchronously, so both are polled, while
        // the screen text can be asserted at once.
        TestUtil.waitFor("the nickname saved", () -> "晨读的鲸".equals(field(uid, "nickName")));
        TestUtil.waitFor("the nickname kept", () -> "晨读的鲸".equals(MMKV.defaultMMKV().decodeString("nickname")));

        edit(info, R.id.ll_sign, EditSignActivity.class, R.id.edit_sign, "", "每天读一页书");
        assertEquals("每天读一页书", text(info, R.id.tv_sign));
        TestUtil.waitFor("the signature saved", () -> "每天读一页书".equals(field(uid, "sign")));
        // Changing the nickname and signature must leave the other fields of the record, such as
        // sex, untouched.
        assertEquals("男", field(uid, "sex"));

        // The public profile is built fresh with the uid and reads from the server, so it proves
        // the saved values are visible there and not only on this screen.
        OtherInfoActivity profile = Robolectric.buildActivity(OtherInfoActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("uid", uid))
                .setup().get();
        TestUtil.waitFor("the profile", () -> "晨读的鲸".equals(text(profile, R.id.tv_nickname)));
        assertEquals("每天读一页书", text(profile, R.id.tv_sign));

        // Opened again, the screen shows what was saved.
        InfoActivity again = start(InfoActivity.class, extras()).get();
        assertEquals("晨读的鲸", text(again, R.id.tv_nickname));
        assertEquals("每天读一页书", text(again, R.id.tv_sign));
    }

    @Test
    public void avatarSexBirthdayAndCityAreSavedOneByOne() throws Exception {
        String uid = signedIn("换头像");
        InfoActivity info = start(InfoActivity.class, extras()).get();

        // The gallery hands a picture back; it is uploaded, then saved as the avatar the server serves.
        byte[] png;
        // The picture is fetched from the test server so that the bytes served after the upload
        // can be compared with exactly what was sent.
        try (InputStream in = new URL(TestUtil.server().baseUrl() + "/images/face.png").openStream()) {
            png = readAll(in);
        }
        File picture = File.createTempFile("face", ".png");
        Files.write(picture.toPath(), png);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The gallery's return is simulated by calling onActivityResult directly with request code
        // 188 and the selector's result intent.
        shadowOf(info).callOnActivityResult(188, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // The saved path is polled until it contains /upload/, meaning the uploaded file's address
        // has replaced the empty avatar.
        TestUtil.waitFor("the avatar saved", () -> field(uid, "headImgPath").contains("/upload/"));
        String face = field(uid, "headImgPath");
        assertTrue(face, face.startsWith(TestUtil.server().baseUrl() + "/upload/"));
        TestUtil.waitFor("the avatar kept", () -> face.equals(MMKV.defaultMMKV().decodeString("face")));
        // Downloading the saved address must give back the same bytes that were uploaded.
        try (InputStream in = new URL(face).openStream()) {
            assertArrayEquals(png, readAll(in));
        }

        tap(info, R.id.ll_sex);
        Dialog sexes = ShadowDialog.getLatestDialog();
        tap(sexes.findViewById(R.id.tv_girl));
        assertEquals("女", text(info, R.id.tv_sex));
        TestUtil.waitFor("the sex saved", () -> "女".equals(field(uid, "sex")));

        tap(info, R.id.ll_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: updateDate(1996, 4, 20) selects the 20th of the fifth
        // month, shown and saved as 1996-05-20.
        first(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1996, 4, 20);
        tap(find(picker.getWindow().getDecorView(), "确定"));
        assertEquals("1996-05-20", text(info, R.id.tv_birthday));
        TestUtil.waitFor("the birthday saved", () -> "1996-05-20".equals(field(uid, "birthDay")));

        tap(info, R.id.ll_address);
        ShadowActivity.IntentForResult request = startedForResult(info, AddPositionActivity.class);
        // The picker request must use request code 3011.
        assertEquals(3011, request.requestCode);
        AddPositionActivity places = start(AddPositionActivity.class, request.intent).get();
        // The constructor used takes no city, so getCityName is overridden to supply 杭州市, the
        // value the picker hands back.
        PoiItem place = new PoiItem("p1", new LatLonPoint(30.25, 120.16), "西湖文化广场", "下城区中山北路") {
            @Override
            public String getCityName() {
                return "杭州市";
            }
        };
        // The search callback is called directly with a one-item result, as if the place search
        // had answered.
        places.onPoiSearched(new PoiResult(new ArrayList<>(Collections.singletonList(place))), 1000);
        RecyclerView rows = places.findViewById(R.id.rl_position);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would have nothing to tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        tap(rows.getChildAt(0));
        giveBack(info, request, places);
        assertEquals("杭州市", text(info, R.id.tv_address));
        TestUtil.waitFor("the city saved", () -> "杭州市".equals(field(uid, "city")));
        TestUtil.waitFor("the city kept", () -> "杭州市".equals(MMKV.defaultMMKV().decodeString("city")));
        // Earlier changes must survive the later ones: the birthday stays, sex is stored locally
        // as 2 after choosing 女 (signedIn stored 1 for 男), and the avatar path is unchanged.
        assertEquals("1996-05-20", MMKV.defaultMMKV().decodeString("birthday"));
        assertEquals("2", MMKV.defaultMMKV().decodeString("sex"));
        assertEquals(face, field(uid, "headImgPath"));
    }

    @Test
    public void aSignatureOverFortyCharactersIsRefusedAndNotKept() {
        String uid = signedIn("话多的人");
        // Both copies start as 简短 so that the editor opens with it and the test can see that
        // neither copy changes after the refusal.
        setField(uid, "sign", "简短");
        MMKV.defaultMMKV().encode("sign", "简短");
        InfoActivity info = start(InfoActivity.class, extras()).get();
        String tooLong = "这是一段很长很长的个性签名，用来看看服务器会不会收下超过四十个字的内容，结果应该是不会";
        // This guards the test data: the sample text must really exceed the 40-character limit.
        assertTrue(tooLong.length() > 40);
        edit(info, R.id.ll_sign, EditSignActivity.class, R.id.edit_sign, "简短", tooLong);
        TestUtil.waitFor("the refusal", () -> "个性签名不能超过40个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("简短", field(uid, "sign"));
        assertEquals("简短", MMKV.defaultMMKV().decodeString("sign"));
    }

    @Test
    public void aChangeFromAnExpiredSessionIsRefused() {
        String uid = signedIn("旧会话");
        // The stored token is replaced with one that matches no session, while the local nickname
        // from signedIn is kept.
        MMKV.defaultMMKV().encode("apptoken", "no-such-session");
        InfoActivity info = start(InfoActivity.class, extras()).get();
        edit(info, R.id.ll_nickname, EditNickNameActivity.class, R.id.edit_nickname, "旧会话", "新名字");
        TestUtil.waitFor("the refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("旧会话", field(uid, "nickName"));
        assertNotNull(MMKV.defaultMMKV().decodeString("nickname"));
        assertEquals("旧会话", MMKV.defaultMMKV().decodeString("nickname"));
    }

    /**
     * readAll reads in 4096-byte chunks until read returns -1 at end of stream; a read of 0 can
     * only happen with an empty buffer, so testing for > 0 also ends the loop.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
