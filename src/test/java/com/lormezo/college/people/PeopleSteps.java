package com.lormezo.college.people;

import static com.lormezo.college.TestUtil.session;
import static com.lormezo.college.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

/** Steps the people tests share: accounts and the session, records, screens, rows and texts. */
final class PeopleSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private PeopleSteps() {
    }

    /** Reads or changes the server's records under its lock. */
    static <T> T store(Function<Store, T> work) {
        Store store = TestUtil.server().store();
        synchronized (store) {
            return work.apply(store);
        }
    }

    /** A new account (unique phone) with the nickname; not signed in. */
    static String account(String nickName) {
        String phone = String.format("1366%07d", NEXT.incrementAndGet() % 10000000);
        return store(s -> {
            JsonObject user = AccountRoutes.createUser(s, phone, "e10adc3949ba59abbe56e057f20f883e");
            user.addProperty("nickName", nickName);
            return Store.str(user, "uid");
        });
    }

    /** Signs the account in on this device under the keys the login screens write. */
    static String signIn(String uid) {
        String token = TestUtil.server().openSession(uid);
        session().edit().putString("apptoken", token).putString("userid", uid).commit();
        return uid;
    }

    static void signOut() {
        session().edit().clear().commit();
    }

    static void follow(String uid, String targetUid, String time) {
        store(s -> s.add("follows", Json.obj("uid", uid, "targetUid", targetUid, "time", time)));
    }

    /** Calls a server path as the user's app would (comm with a session of the user, plus key/value pairs); returns {code,msg,data}. */
    static JsonObject call(String uid, String path, Object... kv) {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", uid.isEmpty() ? "" : TestUtil.server().openSession(uid));
        comm.addProperty("uid", uid);
        JsonObject data = Json.obj(kv);
        data.add("comm", comm);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.server().baseUrl() + "/timeKnowledge/" + path).openConnection();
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

    /** Lets ButterKnife's click handlers take clicks again (a click clears one static flag until the looper re-enables it). */
    static void freshClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user's tap: what is due on the main looper runs first, then the view is clicked, then the looper runs. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper();
        freshClicks();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static int count(String kind, String... fieldValues) {
        return store(s -> s.where(kind, fieldValues).size());
    }

    /** Starts the screen as the host does, with the extras its code reads. */
    static <A extends Activity> A start(Class<A> type, String... extras) {
        TestUtil.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen with the intent another screen sent. */
    static <A extends Activity> A start(Class<A> type, Intent sent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (sent.getExtras() != null) {
            intent.putExtras(sent.getExtras());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitText(View root, int id, String text) {
        TestUtil.waitFor(text, () -> text.equals(text(root, id)));
    }
}
