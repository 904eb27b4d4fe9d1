package com.lormezo.college.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the discover tests share: a signed-in user, hosting fragments, starting screens, rows, the server's records. */
final class DiscoverSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private DiscoverSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    /** A new account (unique phone), signed in on this device under the keys the login screens write. */
    static String signIn() {
        String phone = String.format("1366%07d", NEXT.incrementAndGet() % 10000000);
        String uid;
        synchronized (server().store()) {
            uid = Store.str(AccountRoutes.createUser(server().store(), phone, "e10adc3949ba59abbe56e057f20f883e"), "uid");
        }
        signInAs(uid);
        return uid;
    }

    /** Signs in on this device as an existing user (e.g. an activity's organiser). */
    static void signInAs(String uid) {
        String token;
        synchronized (server().store()) {
            token = server().openSession(uid);
        }
        session().edit().putString("apptoken", token).putString("userid", uid).commit();
    }

    static void signOut() {
        session().edit().clear().commit();
    }

    static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Starts the screen as the host does, with the extras its code reads. */
    static <A extends Activity> ActivityController<A> start(Class<A> type, Bundle extras) {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the screen with the intent another screen sent. */
    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return start(type, intent.getExtras() == null ? new Bundle() : intent.getExtras()).get();
    }

    /** Hosts the fragment in a plain FragmentActivity (nothing in the program hosts it). */
    static FragmentActivity host(Fragment fragment) {
        server();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next activity the app started, checked to be of the class. */
    static Intent started(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the app has started an activity (e.g. on a server's reply), checked to be of the class. */
    static Intent waitStarted(Class<?> expected) {
        TestUtil.waitFor(expected.getSimpleName() + " started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started(expected);
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets ButtonUtils' one-second double-click guard pass before the next tap. */
    static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String text) {
        TestUtil.waitFor(text, () -> text.equals(text(a, id)));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the list out large enough for every row; returns the row showing the text, or null. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View waitRow(RecyclerView list, String text) {
        TestUtil.waitFor("a row showing " + text, () -> row(list, text) != null);
        return row(list, text);
    }

    /** The texts of the list's rows, in order, that equal one of the given texts. */
    static String order(RecyclerView list, String... texts) {
        row(list, "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts) {
                if (find(list.getChildAt(i), t) != null) {
                    out.append(out.length() == 0 ? "" : ",").append(t);
                }
            }
        }
        return out.toString();
    }

    // ---- the server ----

    /** Calls a server path as the signed-in app does; returns {code,msg,data}. */
    static JsonObject send(String path, Object... kv) {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", session().getString("apptoken", ""));
        comm.addProperty("uid", session().getString("userid", ""));
        JsonObject data = Json.obj(kv);
        data.add("comm", comm);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/timeKnowledge/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The refusal message of a call that must fail. */
    static String refused(String path, Object... kv) {
        JsonObject reply = send(path, kv);
        assertEquals(path + " should be refused", false, reply.get("code").getAsInt() == 0);
        return reply.get("msg").getAsString();
    }

    static JsonObject record(String kind, String... fieldValues) {
        synchronized (server().store()) {
            JsonObject r = server().store().find(kind, fieldValues);
            return r == null ? null : r.deepCopy();
        }
    }

    static String field(String kind, String field, String... fieldValues) {
        JsonObject r = record(kind, fieldValues);
        assertNotNull("no " + kind + " record", r);
        return Store.str(r, field);
    }

    /** How many teachers the server lists (userType "2", not banned): the seed's and those other tests made. */
    static int teachers() {
        synchronized (server().store()) {
            return server().store().where("users", u -> "2".equals(Store.str(u, "userType"))
                    && !"true".equals(Store.str(u, "banned"))).size();
        }
    }

    /** Adds an activity to the server, as its organiser's publishing would. */
    static void publish(String kid, String title, String start, String end, long price, long places) {
        synchronized (server().store()) {
            server().store().add("offlines", Json.obj("kid", kid, "uid", "u1101", "title", title,
                    "introduction", "<p>" + title + "</p>", "lateralCover", "${base}/images/" + kid + ".png",
                    "verticalCover", "${base}/images/" + kid + "-v.png", "address", "测试地点", "startTime", start,
                    "endTime", end, "forPeople", "所有人", "actualPrice", price, "surplusNum", String.valueOf(places),
                    "saleNumber", "0", "recommend", "0", "createTime", "2000-01-01 00:00:00"));
        }
    }
}
