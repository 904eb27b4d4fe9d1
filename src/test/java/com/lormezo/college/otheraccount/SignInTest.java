/*
 * Drives the sign-in screens under Robolectric against the test server, with each test creating
 * its accounts through the step helpers and checking the result in the stored session values.
 * Tests type into views and click them by id, then wait for the expected dialog text or for a
 * finished sign-in before asserting. The SMS flow must run in order: request a code, read the last
 * code the server issued for that phone, then submit it. A refused attempt is confirmed by the
 * session still having no app token.
 */
package com.lormezo.college.otheraccount;

import static com.lormezo.college.otheraccount.AccountSteps.account;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.newPhone;
import static com.lormezo.college.otheraccount.AccountSteps.platformAnswers;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.otheraccount.AccountSteps.session;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.otheraccount.AccountSteps.started;
import static com.lormezo.college.TestUtil.type;
import static com.lormezo.college.otheraccount.AccountSteps.user;
import static com.lormezo.college.otheraccount.AccountSteps.waitDialog;
import static com.lormezo.college.otheraccount.AccountSteps.waitSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lormezo.college.ActDialog;
import com.lormezo.college.R;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.MobileLoginActivity;
import com.lormezo.college.activity.PassWordLoginActivity;
import com.lormezo.college.server.Store;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Signing in with the sign-in dialog and its SMS code, signing in with a password, and the log-out dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void dialogOpensSmsSignInWhichSignsInAndClosesTheDialog() {
        String phone = newPhone();
        String uid = account(phone, "abc12345");
        // setup() takes the dialog through create, start and resume, so its views are ready for
        // the click that launches the SMS screen.
        ActivityController<LoginDialogActivity> dialog = Robolectric.buildActivity(LoginDialogActivity.class).setup();
        click(dialog.get(), R.id.tv_login);
        // The SMS screen is built from the intent the dialog itself launched, so it receives the
        // same extras a real launch would carry.
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class,
                started(dialog.get(), MobileLoginActivity.class.getName())).setup().get();

        type(login, R.id.edit_mobile, phone);
        click(login, R.id.tv_code);
        waitDialog("验证码获取成功");
        // The code is read back from the server only after the success dialog, because the request
        // has to be handled before there is a code to read.
        type(login, R.id.edit_code, server().lastCode(phone));
        click(login, R.id.tv_login);
        waitSignedIn();
        assertEquals(uid, session("userid"));
        assertEquals(phone, session("phone"));
        assertTrue(login.isFinishing());

        // Cycling pause and resume runs the dialog's resume path again; now that the session holds
        // a user, the dialog is expected to finish.
        dialog.pause().resume();
        assertTrue("the dialog closes once signed in", dialog.get().isFinishing());
    }

    @Test
    public void dialogsThirdPartySignInGoesThroughTheStandIn() throws Exception {
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        click(dialog, R.id.iv_we_chat);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        click(dialog, R.id.iv_qq);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        // Neither tap may start a sign-in: with no app installed, the dialog stops at the toast
        // and the session stays without a token.
        assertNull(session("apptoken"));

        // Had WeChat been installed (the tap picks the platform) and answered: the dialog signs in
        // with the platform's id, which makes an account.
        java.lang.reflect.Field type = LoginDialogActivity.class.getDeclaredField("loginType");
        // The field is private, so setAccessible must come before setInt, or the write throws
        // IllegalAccessException.
        type.setAccessible(true);
        type.setInt(dialog, 3);
        String unionId = "wx-" + newPhone();
        // The id is built from a fresh phone, so each run creates a new account instead of finding
        // an existing one.
        platformAnswers(dialog, SHARE_MEDIA.WEIXIN, unionId, "微信用户");
        waitSignedIn();
        JsonObject made = user("wxopenId", unionId);
        assertNotNull(made);
        assertEquals(Store.str(made, "uid"), session("userid"));
        // An account made from a platform id has no phone, so the session holds an empty string
        // rather than null.
        assertEquals("", session("phone"));
        assertEquals("WEIXIN", session("platform"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void passwordSignInStoresTheSessionAndGoesToTheMainScreen() {
        String phone = newPhone();
        String uid = account(phone, "abc12345");
        PassWordLoginActivity login = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, phone);
        type(login, R.id.edit_password, "abc12345");
        // Filling both the phone and the password fields must enable the login button.
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        click(login, R.id.tv_login);
        waitSignedIn();
        assertEquals(uid, session("userid"));
        started(login, "com.lormezo.college.MainActivity");
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordAndBannedAccountAreRefused() {
        String phone = newPhone();
        account(phone, "abc12345");
        PassWordLoginActivity login = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, phone);
        type(login, R.id.edit_password, "xyz12345");
        click(login, R.id.tv_login);
        // A wrong password for an existing phone gets the refusal dialog, and no token is written.
        waitDialog("手机号或密码错误");
        assertNull(session("apptoken"));

        // A new screen: the app ignores a second tap on the same button within a second.
        login = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        // This phone does not come from newPhone: it names an account the server holds as banned,
        // so the refusal comes from the ban and not from the password.
        type(login, R.id.edit_mobile, "13800000090");
        type(login, R.id.edit_password, "ban12345");
        click(login, R.id.tv_login);
        waitDialog("该帐号已被封禁");
        assertNull(session("apptoken"));
        // A refused sign-in leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsSignInRefusesAPhoneWithoutAccountAndAWrongCode() {
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, newPhone());
        click(login, R.id.tv_code);
        // A fresh phone has no account, so the code request itself is refused before any code is
        // sent.
        waitDialog("该手机号未注册");

        String phone = newPhone();
        account(phone, "abc12345");
        login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, phone);
        click(login, R.id.tv_code);
        waitDialog("验证码获取成功");
        // Picks a code that is sure to differ from the real one: if the server sent 000000 the
        // test types 111111, and otherwise it types 000000.
        String wrong = server().lastCode(phone).equals("000000") ? "111111" : "000000";
        type(login, R.id.edit_code, wrong);
        click(login, R.id.tv_login);
        waitDialog("验证码错误");
        assertNull(session("apptoken"));
    }

    @Test
    public void logOutDialogClearsTheSession() {
        String phone = newPhone();
        // account returns the new uid, and signIn turns it into a live session, so the dialog has
        // something to clear.
        signIn(account(phone, "abc12345"));
        ActDialog dialog = Robolectric.buildActivity(ActDialog.class).setup().get();
        // The tv_cancel button is the one that logs out here; after the tap, both the token and
        // the phone are gone and the dialog finishes.
        click(dialog, R.id.tv_cancel);
        assertNull(session("apptoken"));
        assertNull(session("phone"));
        assertTrue(dialog.isFinishing());
    }
}
