package com.lormezo.college.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the knowledge tests share: a signed-in user, starting screens, rows and the server's records. */
final class KnowledgeSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private KnowledgeSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    /** A new account (unique phone), signed in on this device under the keys the login screens write. */
    static String signIn() {
        String phone = String.format("1355%07d", NEXT.incrementAndGet() % 10000000);
        String uid;
        String token;
        synchronized (server().store()) {
            uid = Store.str(AccountRoutes.createUser(server().store(), phone, "e10adc3949ba59abbe56e057f20f883e"), "uid");
            token = server().openSession(uid);
        }
        session().edit().putString("apptoken", token).putString("userid", uid).putString("phone", phone).commit();
        return uid;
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
    static <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        return start(type, intent.getExtras() == null ? new Bundle() : intent.getExtras());
    }

    /** The next activity the app started, checked to be of the class. */
    static Intent started(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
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

    /** Lays the list out tall enough for every row; returns the row showing the text, or null. */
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

    // ---- the server ----

    /** Calls a server path as the signed-in app does (comm with the session, plus key/value pairs); returns {code,msg,data}. */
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
        assertNotEquals(path + " should be refused", 0, reply.get("code").getAsInt());
        return reply.get("msg").getAsString();
    }


    static List<JsonObject> records(String kind, String... fieldValues) {
        synchronized (server().store()) {
            return server().store().where(kind, fieldValues);
        }
    }

    static JsonObject record(String kind, String... fieldValues) {
        synchronized (server().store()) {
            JsonObject r = server().store().find(kind, fieldValues);
            return r == null ? null : r.deepCopy();
        }
    }

    /** Gives the user a coupon to be used. */
    static String giveCoupon(String uid, int coupType, long amount, String discount, long least) {
        synchronized (server().store()) {
            String crid = server().store().newId("crt");
            server().store().add("coupons", Json.obj("crid", crid, "cid", "ct-test", "uid", uid, "state", "2",
                    "coupType", coupType, "coupName", "测试券" + crid, "typeName", "全部知识", "voucher", "1", "kType", "",
                    "kid", "", "coupAmount", amount, "coupDiscount", discount, "voucherUsedMoney", least,
                    "startDate", "2024-01-01", "endDate", "2099-12-31"));
            return crid;
        }
    }
}
