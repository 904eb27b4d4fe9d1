/*
 * Robolectric tests of signing in and out, run against the test server that TestUtil starts. Each
 * test reaches LoginActivity the way a signed-out user does, by tapping in the Mine tab of
 * MainActivity, and builds the screen from the intent that tap started. SMS sign-in reads the code
 * back from the server with lastCode. Platform sign-in passes a prepared user map to the screen's
 * private auth listener. Results are checked in three places: the saved session, the server's
 * store and what the Mine tab or another screen shows afterwards.
 */
package com.lormezo.college.mine;

import static com.lormezo.college.TestUtil.tap;
import static com.lormezo.college.mine.MineSteps.clickText;
import static com.lormezo.college.mine.MineSteps.dialogText;
import static com.lormezo.college.mine.MineSteps.mainOnMineTab;
import static com.lormezo.college.mine.MineSteps.mine;
import static com.lormezo.college.mine.MineSteps.open;
import static com.lormezo.college.TestUtil.session;
import static com.lormezo.college.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lormezo.college.LoginActivity;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.RegisterActivity;
import com.lormezo.college.TestUtil;
import com.lormezo.college.XieYiActivity;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.activity.home.VideoPlayActivity;
import com.lormezo.college.activity.mine.SetActivity;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Store;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.wxapi.WXEntryActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Signing in (SMS code, WeChat or QQ), the agreement, the register screen and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.clicksEnabled();
    }

    /** Opens LoginActivity the way the Mine tab does for a signed-out user. */
    private static ActivityController<LoginActivity> loginFromMineTab(ActivityController<MainActivity> main) {
        // The intent comes from the tap in the Mine tab, so LoginActivity is built with whatever
        // extras that tab supplies.
        Intent intent = open(main, R.id.ll_msg, LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    private static void type(LoginActivity login, int field, String text) {
        ((TextView) login.findViewById(field)).setText(text);
    }

    @Test
    public void smsSignInFromTheMineTabIsSeenByTheMineTabAndACoursePage() {
        CollegeServer server = TestUtil.server();
        ActivityController<MainActivity> main = mainOnMineTab();
        View mineView = mine(main.get()).getView();
        // Before signing in, the Mine tab shows its signed-out banner.
        assertEquals(View.VISIBLE, mineView.findViewById(R.id.rl_not_login).getVisibility());

        ActivityController<LoginActivity> controller = loginFromMineTab(main);
        LoginActivity login = controller.get();
        String phone = TestUtil.newPhone();
        type(login, R.id.edit_phone, phone);
        tap(login.findViewById(R.id.tv_send));
        // The code is read from the server, so no real SMS is involved; the dialog text confirms
        // the request succeeded first.
        TestUtil.waitFor("the code sent", () -> "验证码获取成功".equals(dialogText()));
        String code = server.lastCode(phone);
        type(login, R.id.edit_code, code);
        ((CheckBox) login.findViewById(R.id.cb_sel)).setChecked(true);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        tap(login.findViewById(R.id.btn_login));
        // The login screen finishing is the sign of a successful sign-in.
        TestUtil.waitFor("the login screen to close", login::isFinishing);

        String uid = session().getString("userid", "");
        String token = session().getString("apptoken", "");
        // The saved token must map to the saved uid on the server, which shows the session is one
        // the server issued.
        assertEquals(uid, server.sessionUid(token));
        assertEquals(phone, session().getString("phone", ""));
        // Reads of the server's store in this file are made while holding the store's monitor.
        synchronized (server.store()) {
            assertEquals(uid, Store.str(server.store().find("users", "phoneNum", phone), "uid"));
        }
        assertTrue(JfUtility.isLogin(RuntimeEnvironment.getApplication()));

        // Destroying the login screen returns control to the main screen, whose Mine tab is then
        // polled until it shows the new user's nickname.
        controller.pause().stop().destroy();
        TextView name = mineView.findViewById(R.id.tv_name);
        TestUtil.waitFor("the Mine tab's name", () -> MineSteps.userField(uid, "nickName").equals(name.getText().toString()));
        assertEquals(View.GONE, mineView.findViewById(R.id.rl_not_login).getVisibility());

        String courseId;
        synchronized (server.store()) {
            // Takes the id of the store's first course; the field name is spelled as the data
            // spells it.
            courseId = Store.str(server.store().first("courses"), "curriulumId");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("id", courseId);
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        assertTrue(course.findViewById(R.id.cb_fav).isEnabled());
        // The tap is retried on each poll until some activity start is recorded, so the test does
        // not depend on when the button first responds.
        TestUtil.waitFor("the course's start button", () -> {
            tap(course.findViewById(R.id.ll_start));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        started(VideoPlayActivity.class);
    }

    @Test
    public void wrongCodeAndEmptyOrBadPhoneAreRefused() {
        CollegeServer server = TestUtil.server();
        LoginActivity login = loginFromMineTab(mainOnMineTab()).get();
        String phone = TestUtil.newPhone();

        type(login, R.id.edit_phone, phone);
        // Typing and then clearing the phone checks that the send link turns off again, not only
        // that it starts off.
        type(login, R.id.edit_phone, "");
        assertFalse("the send link is off without a phone", login.findViewById(R.id.tv_send).isEnabled());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // Seven digits are refused in a dialog, and lastCode staying null shows that no code was
        // issued for that number.
        type(login, R.id.edit_phone, "1234567");
        tap(login.findViewById(R.id.tv_send));
        assertEquals("手机号格式错误或未识别的号段", dialogText());
        assertNull(server.lastCode("1234567"));

        type(login, R.id.edit_phone, phone);
        tap(login.findViewById(R.id.tv_send));
        TestUtil.waitFor("the code sent", () -> "验证码获取成功".equals(dialogText()));
        // Picks a code that cannot be the real one: "111111" if the server issued "000000",
        // otherwise "000000".
        String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
        type(login, R.id.edit_code, wrong);
        ((CheckBox) login.findViewById(R.id.cb_sel)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        TestUtil.waitFor("the refusal", () -> "验证码错误".equals(dialogText()));
        assertFalse(login.isFinishing());
        // An empty token shows that nothing was saved for the failed attempt.
        assertEquals("", session().getString("apptoken", ""));
        synchronized (server.store()) {
            // A refused sign-in must not create a user for the phone number.
            assertNull(server.store().find("users", "phoneNum", phone));
        }
    }

    @Test
    public void weChatAndQqGoThroughTheStandInAndWeiboIsNotOffered() throws Exception {
        LoginActivity login = loginFromMineTab(mainOnMineTab()).get();
        // With no WeChat or QQ app in the test environment, each tap ends in a toast instead of a
        // platform sign-in.
        tap(login.findViewById(R.id.iv_weixin));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.iv_qq));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.iv_weibo));
        assertEquals("暂未支持此功能,敬请期待", ShadowToast.getTextOfLatestToast());
        // None of the three taps may leave the user signed in.
        assertFalse(JfUtility.isLogin(login));
        // WeChat's own callback screen closes at once: WeChat never calls back here.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aPlatformSignInFindsOrCreatesTheUserOfThatId() throws Exception {
        // The union id is built from a new phone number, so each run uses an id the server has not
        // seen.
        String unionId = "wx-" + TestUtil.newPhone();
        String first = platformSignIn(unionId);
        assertEquals("微信用户", MineSteps.userField(first, "nickName"));
        // Clearing the session makes the second call sign in from scratch; getting the same uid
        // back shows the server found the existing user instead of creating another.
        session().edit().clear().commit();
        assertEquals(first, platformSignIn(unionId));
    }

    /** What the Umeng SDK reports after WeChat hands back the user, given to the screen's listener. */
    private String platformSignIn(String unionId) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Map<String, String> data = new HashMap<>();
        data.put("unionid", unionId);
        data.put("name", "微信用户");
        data.put("iconurl", TestUtil.server().baseUrl() + "/images/wx.png");
        ((UMAuthListener) TestUtil.field(controller.get(), "authListener")).onComplete(SHARE_MEDIA.WEIXIN, 0, data);
        TestUtil.waitFor("the platform sign-in", controller.get()::isFinishing);
        String uid = session().getString("userid", "");
        assertEquals(uid, TestUtil.server().sessionUid(session().getString("apptoken", "")));
        // The controller is torn down so that the next call builds a fresh login screen.
        controller.pause().stop().destroy();
        return uid;
    }

    @Test
    public void agreementAndRegisterScreensOpenFromLogin() {
        CollegeServer server = TestUtil.server();
        LoginActivity login = loginFromMineTab(mainOnMineTab()).get();
        tap(login.findViewById(R.id.tv_xieyi));
        // started returns the intent the agreement link started; the agreement screen is built
        // from it.
        XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class, started(XieYiActivity.class)).setup().get();
        WebView page = xieyi.findViewById(R.id.web_xieyi);
        // The agreement is a page packaged in the app's assets.
        assertEquals("file:///android_asset/user.html", shadowOf(page).getLastLoadedUrl());

        tap(login.findViewById(R.id.tv_register));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        String phone = TestUtil.newPhone();
        ((TextView) register.findViewById(R.id.edit_phone)).setText(phone);
        ((TextView) register.findViewById(R.id.edit_code)).setText("123456");
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        // Both buttons of the register screen are empty in the code: nothing is sent.
        tap(register.findViewById(R.id.tv_send));
        tap(register.findViewById(R.id.btn_register));
        // No code was issued for the phone and the register screen stays open.
        assertNull(server.lastCode(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void logOutFromSettingsClearsTheSession() throws Exception {
        // Signs in a new user directly, without going through the login screen.
        String uid = TestUtil.signIn();
        ActivityController<MainActivity> main = mainOnMineTab();
        View mineView = mine(main.get()).getView();
        TestUtil.waitFor("the signed-in header", () -> MineSteps.userField(uid, "nickName")
                .equals(((TextView) mineView.findViewById(R.id.tv_name)).getText().toString()));

        SetActivity set = Robolectric.buildActivity(SetActivity.class, open(main, R.id.ll_set, SetActivity.class)).setup().get();
        tap(set.findViewById(R.id.tv_log_out));
        // The log-out dialog is confirmed by clicking the view whose text is "确定".
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(set.isFinishing());
        // Log-out clears every saved session value, not only the token.
        assertTrue(session().getAll().isEmpty());
        assertFalse(JfUtility.isLogin(set));

        // The main screen is paused and resumed, as on returning from settings, before its header
        // is checked.
        main.pause().resume();
        assertEquals(View.VISIBLE, mineView.findViewById(R.id.rl_not_login).getVisibility());
        // the sign-in banner covers the old header
        TestUtil.tapOn(mineView.findViewById(R.id.tv_name));
        started(LoginActivity.class);
        // Once signed out, the settings entry of the Mine tab starts the login screen instead of
        // settings.
        open(main, R.id.ll_set, LoginActivity.class);
    }
}
