/*
 * Covers registering with an SMS code, the forgotten-password flow from the password sign-in
 * screen, and the reset from the binding screen, all against the test server. Each flow types a
 * phone, asks for a code through typeIssuedCode, which types the code the server issued, and then
 * submits. Success is judged by the session's apptoken and userid and by the MD5 password in the
 * server's user record. Between sign-ins the session is cleared, so each sign-in starts with no
 * session.
 */
package com.lormezo.college.otheraccount;

import static com.lormezo.college.otheraccount.AccountSteps.account;
import static com.lormezo.college.TestUtil.click;
import static com.lormezo.college.TestUtil.newPhone;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.otheraccount.AccountSteps.session;
import static com.lormezo.college.TestUtil.signIn;
import static com.lormezo.college.otheraccount.AccountSteps.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.type;
import static com.lormezo.college.otheraccount.AccountSteps.userField;
import static com.lormezo.college.otheraccount.AccountSteps.waitDialog;
import static com.lormezo.college.otheraccount.AccountSteps.waitSignedIn;
import static com.lormezo.college.TestUtil.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.FindPwdActivity;
import com.lormezo.college.activity.LoginDialogActivity;
import com.lormezo.college.activity.MobileRegisterActivity;
import com.lormezo.college.activity.PassWordLoginActivity;
import com.lormezo.college.activity.mine.set.BindActivity;
import com.lormezo.college.activity.mine.set.ResetPwdActivity;
import com.lormezo.college.utils.JfUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering (the other version's part) and a forgotten or reset password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    /** Signs in on the password screen; returns the screen. */
    private static PassWordLoginActivity passwordSignIn(String phone, String password) {
        // Only taps the sign-in button and does not wait; callers then wait for either a session
        // or an error dialog.
        PassWordLoginActivity login = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        type(login, R.id.edit_mobile, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.tv_login);
        return login;
    }

    /** Asks for a code on the screen and types it in. */
    private static void typeIssuedCode(Activity screen, String phone) {
        click(screen, R.id.tv_code);
        // The code is typed only after the success dialog, once the server has recorded the code
        // it issued for this phone.
        waitDialog("验证码获取成功");
        type(screen, R.id.edit_code, server().lastCode(phone));
    }

    @Test
    public void registerWithTheIssuedCodeThenSignInWithThePassword() {
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        click(dialog, R.id.tv_register);
        // Register is reached from the login dialog's tv_register; the started Intent's class is
        // checked before the screen is built from it.
        MobileRegisterActivity register = Robolectric.buildActivity(MobileRegisterActivity.class,
                started(dialog, MobileRegisterActivity.class.getName())).setup().get();

        String phone = newPhone();
        type(register, R.id.edit_mobile, phone);
        typeIssuedCode(register, phone);
        type(register, R.id.edit_password, "abc12345");
        click(register, R.id.tv_login);
        // waitSignedIn polls until apptoken is present and not empty, and the new user's uid must
        // then equal the session's userid.
        waitSignedIn();
        String uid = userField(phone, "uid");
        assertEquals(uid, session("userid"));
        assertEquals(JfUtility.Md5("abc12345"), userField(phone, "password"));
        // A successful registration closes the register screen.
        assertTrue(register.isFinishing());

        // Clearing the session and committing signs the user out, so the uid seen next comes from
        // the password sign-in alone.
        session().edit().clear().commit();
        passwordSignIn(phone, "abc12345");
        waitSignedIn();
        assertEquals(uid, session("userid"));
    }

    @Test
    public void registerRefusesAnExistingPhoneAndAWrongCode() {
        // This screen is built before the taken account exists; the refusal comes from the server
        // when the code is requested.
        MobileRegisterActivity register = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        String taken = newPhone();
        account(taken, "abc12345");
        type(register, R.id.edit_mobile, taken);
        click(register, R.id.tv_code);
        waitDialog("该手机号已注册");
        // No code is issued for a phone that is already registered.
        assertNull(server().lastCode(taken));

        String phone = newPhone();
        register = Robolectric.buildActivity(MobileRegisterActivity.class).setup().get();
        type(register, R.id.edit_mobile, phone);
        click(register, R.id.tv_code);
        waitDialog("验证码获取成功");
        // Picks whichever of 000000 and 111111 differs from the issued code, so the typed code is
        // always wrong.
        type(register, R.id.edit_code, server().lastCode(phone).equals("000000") ? "111111" : "000000");
        type(register, R.id.edit_password, "abc12345");
        click(register, R.id.tv_login);
        waitDialog("验证码错误");
        // The refused registration creates no user record and no session.
        assertNull(userField(phone, "uid"));
        assertNull(session("apptoken"));
    }

    @Test
    public void forgotPasswordThenOnlyTheNewPasswordSignsIn() {
        String phone = newPhone();
        String uid = account(phone, "old12345");
        PassWordLoginActivity login = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        click(login, R.id.tv_find_pwd);
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class,
                started(login, FindPwdActivity.class.getName())).setup().get();

        type(find, R.id.edit_mobile, phone);
        typeIssuedCode(find, phone);
        type(find, R.id.edit_password, "new12345");
        click(find, R.id.tv_login);
        waitSignedIn();
        // Finishing the reset signs in as the same uid and stores the MD5 of the new password.
        assertEquals(uid, session("userid"));
        assertEquals(JfUtility.Md5("new12345"), userField(phone, "password"));
        assertTrue(find.isFinishing());

        session().edit().clear().commit();
        passwordSignIn(phone, "old12345");
        // The old password is now refused and leaves no session.
        waitDialog("手机号或密码错误");
        assertNull(session("apptoken"));
        passwordSignIn(phone, "new12345");
        waitSignedIn();
        assertEquals(uid, session("userid"));
    }

    @Test
    public void resetPasswordFromTheBindingScreenForTheStoredPhone() {
        String phone = newPhone();
        signIn(account(phone, "old12345"));
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        click(bind, R.id.ll_reset_pwd);
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                started(bind, ResetPwdActivity.class.getName())).setup().get();
        // The screen shows the phone it will reset, which is the signed-in account's phone.
        assertEquals("您的手机号为:" + phone, text(reset, R.id.tv_phone_num));

        typeIssuedCode(reset, phone);
        type(reset, R.id.edit_pwd, "new12345");
        click(reset, R.id.tv_login);
        // The stored hash is polled until it changes, then the confirmation dialog is checked, and
        // the reset screen must be closing.
        TestUtil.waitFor("the new password", () -> JfUtility.Md5("new12345").equals(userField(phone, "password")));
        waitDialog("密码已重置");
        assertTrue(reset.isFinishing());
    }
}
