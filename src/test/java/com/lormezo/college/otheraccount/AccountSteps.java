package com.lormezo.college.otheraccount;

import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.Store;
import com.lormezo.college.utils.JfUtility;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Steps shared by the other version's account tests: the session, dialogs and the server's users. */
final class AccountSteps {
    /**
     * Static steps only; never instantiated.
     */
    private AccountSteps() {
    }

    /** A key of the session store both versions share (SharedPreferences "User", also MMKV's default store). */
    static String session(String key) {
        return TestUtil.session().getString(key, null);
    }

    /** Waits for the text of the newest success / error dialog of BaseActivity. */
    static void waitDialog(String text) {
        TestUtil.waitFor("a dialog saying " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // d is null before any dialog is shown; tv is null when the newest dialog has no
            // tv_text, which counts as not yet shown.
            TextView tv = d == null ? null : d.findViewById(R.id.tv_text);
            return tv != null && text.equals(tv.getText().toString());
        });
    }

    static void waitSignedIn() {
        // An empty token counts as no session, the same as a missing one.
        TestUtil.waitFor("a session", () -> session("apptoken") != null && !session("apptoken").isEmpty());
    }

    /** The activity the screen started last, checked to be of the class. */
    static Intent started(Activity from, String className) {
        // Taking the intent removes it from the queue, so each call checks the next activity
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(className, next.getComponent().getClassName());
        return next;
    }

    static JsonObject user(String field, String value) {
        return record("users", field, value);
    }

    static String userField(String phone, String field) {
        JsonObject u = user("phoneNum", phone);
        // Null when no user has that phone.
        return u == null ? null : Store.str(u, field);
    }

    /** An account made on the server, as a registration would make it. */
    static String account(String phone, String password) {
        // The password is stored as its Md5, which is what the tests compare a typed password
        // against.
        return store(s -> Store.str(AccountRoutes.createUser(s, phone, JfUtility.Md5(password)), "uid"));
    }

    /** What the platform's app would hand back after the user allowed the sign-in (the stand-in never does). */
    static void platformAnswers(Activity screen, SHARE_MEDIA platform, String id, String name) throws Exception {
        Map<String, String> data = new HashMap<>();
        // SINA answers with "uid", the other platforms with "unionid".
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "unionid", id);
        data.put("name", name);
        data.put("iconurl", "");
        data.put("gender", "");
        ((UMAuthListener) TestUtil.field(screen, "authListener")).onComplete(platform, 2, data);
    }
}
