package com.lormezo.college.settings;

import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.Store;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/** Steps the settings tests share: an account and its session, server records, taps and texts. */
final class SettingsSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private SettingsSteps() {
    }

    static <T> T store(Function<Store, T> work) {
        Store store = TestUtil.server().store();
        synchronized (store) {
            return work.apply(store);
        }
    }

    /** A field of the user record on the server. */
    static String field(String uid, String name) {
        return store(s -> Store.str(s.find("users", "uid", uid), name));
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
        String phone = String.format("1377%07d", NEXT.incrementAndGet() % 10000000);
        String uid = store(s -> {
            JsonObject user = AccountRoutes.createUser(s, phone, "e10adc3949ba59abbe56e057f20f883e");
            user.addProperty("nickName", nickName);
            user.addProperty("sex", "男");
            return Store.str(user, "uid");
        });
        MMKV kv = MMKV.defaultMMKV();
        kv.clear();
        kv.encode("apptoken", TestUtil.server().openSession(uid));
        kv.encode("userid", uid);
        kv.encode("mongoid", uid);
        kv.encode("phone", phone);
        kv.encode("nickname", nickName);
        kv.encode("face", "");
        kv.encode("sex", "1");
        kv.encode("city", "");
        kv.encode("tenArk", uid);
        kv.encode("lv", "1");
        return uid;
    }

    static void signedOut() {
        MMKV.defaultMMKV().clear();
    }

    /** Posts data (with the user's session as comm) to a server path as the app does; returns the envelope. */
    static JsonObject call(String uid, String path, JsonObject data) {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", TestUtil.server().openSession(uid));
        comm.addProperty("uid", uid);
        data.add("comm", comm);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.server().baseUrl() + "/api/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(sc.next()).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static <A extends Activity> A start(Class<A> type) {
        TestUtil.server();
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Starts the screen with the intent another screen sent. */
    static <A extends Activity> A start(Class<A> type, Intent sent) {
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sent).setup().get();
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

    /** A user's tap (ButterKnife's one-click-per-frame guard let through first). */
    static void tap(View view) {
        ShadowLooper.idleMainLooper();
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The first view of the class under the view, or null. */
    static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
