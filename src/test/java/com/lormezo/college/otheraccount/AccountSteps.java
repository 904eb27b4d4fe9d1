package com.lormezo.college.otheraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Store;
import com.lormezo.college.utils.JfUtility;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps shared by the other version's account tests: typing, clicking, the session and the server's users. */
final class AccountSteps {
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger();

    private AccountSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        return String.format("1377770%04d", NEXT_PHONE.incrementAndGet());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets the click finish (ButterKnife lets one click through per frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session store both versions share (SharedPreferences "User", also MMKV's default store). */
    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    static String session(String key) {
        return session().getString(key, null);
    }

    /** Waits for the text of the newest success / error dialog of BaseActivity. */
    static void waitDialog(String text) {
        TestUtil.waitFor("a dialog saying " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView tv = d == null ? null : d.findViewById(R.id.tv_text);
            return tv != null && text.equals(tv.getText().toString());
        });
    }

    static void waitSignedIn() {
        TestUtil.waitFor("a session", () -> session("apptoken") != null && !session("apptoken").isEmpty());
    }

    /** The activity the screen started last, checked to be of the class. */
    static Intent started(Activity from, String className) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(className, next.getComponent().getClassName());
        return next;
    }

    static JsonObject user(String field, String value) {
        synchronized (server().store()) {
            JsonObject u = server().store().find("users", field, value);
            return u == null ? null : u.deepCopy();
        }
    }

    static String userField(String phone, String field) {
        JsonObject u = user("phoneNum", phone);
        return u == null ? null : Store.str(u, field);
    }

    /** An account made on the server, as a registration would make it. */
    static String account(String phone, String password) {
        synchronized (server().store()) {
            return Store.str(AccountRoutes.createUser(server().store(), phone, JfUtility.Md5(password)), "uid");
        }
    }

    /** Signs the user in on this device: a server session and the keys the login screens write. */
    static void signIn(String uid, String phone) {
        String token;
        synchronized (server().store()) {
            token = server().openSession(uid);
        }
        session().edit().putString("apptoken", token).putString("userid", uid)
                .putString("phone", phone == null ? "" : phone).commit();
    }

    /** What the platform's app would hand back after the user allowed the sign-in (the stand-in never does). */
    static void platformAnswers(Activity screen, SHARE_MEDIA platform, String id, String name) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField("authListener");
        f.setAccessible(true);
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "unionid", id);
        data.put("name", name);
        data.put("iconurl", "");
        data.put("gender", "");
        ((UMAuthListener) f.get(screen)).onComplete(platform, 2, data);
    }
}
