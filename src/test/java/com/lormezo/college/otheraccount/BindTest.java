/*
 * Runs the account-binding screens against the test server. weChatAccount seeds a user who has
 * only a platform id and signs that user in. BindActivity shows and changes the bindings, and
 * BindPhoneActivity attaches a phone and password using an SMS code. Each test checks the labels
 * on screen, the user's server record and the session keys the screens write. The platform sign-in
 * never answers here, so the QQ case calls the screen's auth listener directly through
 * AccountSteps.platformAnswers.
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
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.type;
import static com.lormezo.college.otheraccount.AccountSteps.user;
import static com.lormezo.college.otheraccount.AccountSteps.waitDialog;
import static com.lormezo.college.TestUtil.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.mine.set.BindActivity;
import com.lormezo.college.activity.mine.set.BindPhoneActivity;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;
import com.lormezo.college.utils.JfUtility;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding accounts: bind a phone to a WeChat account, unbind WeChat, bind QQ. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    /** A WeChat account without phone, signed in on this device as the sign-in dialog leaves it. */
    private static String weChatAccount(String unionId) {
        // Empty phoneNum, userName and password give an account with no phone, which BindActivity
        // shows as unbound and without the reset-password row.
        String uid;
        synchronized (server().store()) {
            uid = server().store().newId("u");
            server().store().add("users", Json.obj("uid", uid, "phoneNum", "", "userName", "", "password", "",
                    "nickName", "微信用户", "wxopenId", unionId, "wxName", "微信用户"));
        }
        // After signIn, the platform keys are written into the session; commit writes them
        // synchronously, so the screen built next reads them.
        signIn(uid);
        session().edit().putString("platform", "WEIXIN").putString("openid", unionId)
                .putString("wxid", unionId).putString("wxname", "微信用户").commit();
        return uid;
    }

    @Test
    public void bindAPhoneThenUnbindWeChat() {
        // newPhone gives a fresh number, reused here to make the union id unique for each run.
        String unionId = "wx-" + newPhone();
        String uid = weChatAccount(unionId);
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertEquals("未绑定", text(bind, R.id.tv_phone));
        assertEquals("微信用户", text(bind, R.id.tv_wx));
        assertEquals(View.GONE, bind.findViewById(R.id.ll_reset_pwd).getVisibility());

        click(bind, R.id.ll_phone);
        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class,
                started(bind, BindPhoneActivity.class.getName())).setup().get();
        String phone = newPhone();
        type(bindPhone, R.id.edit_mobile, phone);
        click(bindPhone, R.id.tv_code);
        waitDialog("验证码获取成功");
        // The code is taken from the server's record of the last code issued for this phone.
        type(bindPhone, R.id.edit_code, server().lastCode(phone));
        type(bindPhone, R.id.edit_password, "abc12345");
        click(bindPhone, R.id.tv_login);
        waitDialog("绑定成功");
        // Binding updates the session's phone and the server record's phone, and stores the MD5 of
        // the chosen password.
        assertEquals(phone, session("phone"));
        JsonObject u = user("uid", uid);
        assertEquals(phone, Store.str(u, "phoneNum"));
        assertEquals(JfUtility.Md5("abc12345"), Store.str(u, "password"));

        // A new BindActivity reads the now-bound phone, and with a phone present the
        // reset-password row shows.
        BindActivity again = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertEquals(phone, text(again, R.id.tv_phone));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_reset_pwd).getVisibility());
        click(again, R.id.ll_wx);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定解绑帐号？", shadowOf(ask).getMessage().toString());
        // Confirming the alert unbinds; the label changes back once the server replies, and both
        // the record's wxopenId and the session's wxid become empty strings rather than null.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor("WeChat unbound", () -> "未绑定".equals(text(again, R.id.tv_wx)));
        assertEquals("", Store.str(user("uid", uid), "wxopenId"));
        assertEquals("", session("wxid"));
    }

    @Test
    public void bindQqThroughThePlatformsAnswer() throws Exception {
        String phone = newPhone();
        String uid = account(phone, "abc12345");
        signIn(uid);
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        click(bind, R.id.ll_qq);
        // No QQ app is installed under Robolectric, so the click only shows a toast and the
        // record's qqopenId stays empty.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertEquals("", Store.str(user("uid", uid), "qqopenId"));

        // Had QQ answered: the screen binds the platform's id to the account.
        String unionId = "qq-" + phone;
        // For QQ, platformAnswers puts the id under unionid; the screen then binds it, and it is
        // shown as the label and stored in both the record and the session.
        platformAnswers(bind, SHARE_MEDIA.QQ, unionId, "QQ用户");
        TestUtil.waitFor("QQ bound", () -> "QQ用户".equals(text(bind, R.id.tv_qq)));
        assertEquals(unionId, Store.str(user("uid", uid), "qqopenId"));
        assertEquals(unionId, session("qqid"));
    }

    @Test
    public void aPhoneOfAnotherAccountCannotBeBound() {
        String taken = newPhone();
        account(taken, "abc12345");
        weChatAccount("wx-" + newPhone());
        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bindPhone, R.id.edit_mobile, taken);
        click(bindPhone, R.id.tv_code);
        // The server refuses to issue a code for a phone already held by another account, so no
        // code is recorded for that phone.
        waitDialog("该手机号已绑定其他帐号");
        assertNull(server().lastCode(taken));
    }
}
