package com.lormezo.college.discover;

import static com.lormezo.college.TestUtil.session;
import static com.lormezo.college.TestUtil.send;
import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.text;
import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** Steps the discover tests share: a signed-in user, hosting fragments, starting screens, rows, the server's records. */
final class DiscoverSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private DiscoverSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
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

    /** Waits until the app has started an activity (e.g. on a server's reply), checked to be of the class. */
    static Intent waitStarted(Class<?> expected) {
        TestUtil.waitFor(expected.getSimpleName() + " started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started(expected);
    }

    static void waitText(Activity a, int id, String text) {
        TestUtil.waitFor(text, () -> text.equals(text(a, id)));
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
