package com.lormezo.college.settings;

import static com.lormezo.college.TestUtil.newUser;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lormezo.college.TestUtil;
import com.lormezo.college.server.Store;
import com.tencent.mmkv.MMKV;

import org.robolectric.shadows.ShadowActivity;

/** Steps the settings tests share: an account and its session, server records, results and taps. */
final class SettingsSteps {

    private SettingsSteps() {
    }

    /** A field of the user record on the server. */
    static String field(String uid, String name) {
        return Store.str(record("users", "uid", uid), name);
    }

    static void setField(String uid, String name, String value) {
        store(s -> {
            s.find("users", "uid", uid).addProperty(name, value);
            return null;
        });
    }

    /**
     * A new account (unique phone) signed in on this device: the session keys the login writes
     * (apptoken, userid, mongoid, nickname, face) and those one's own homepage keeps (sex, city, tenArk, lv).
     */
    static String signedIn(String nickName) {
        String uid = newUser(nickName);
        setField(uid, "sex", "男");
        MMKV kv = MMKV.defaultMMKV();
        kv.clear();
        TestUtil.signIn(uid);
        kv.encode("mongoid", uid);
        kv.encode("face", "");
        kv.encode("sex", "1");
        kv.encode("city", "");
        kv.encode("tenArk", uid);
        kv.encode("lv", "1");
        return uid;
    }

    /** The request the screen sent last with startActivityForResult, checked to open the class. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> expected) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    static void giveBack(Activity to, ShadowActivity.IntentForResult request, Activity finished) {
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void tap(Activity a, int id) {
        TestUtil.tap(a.findViewById(id));
    }
}
