package com.lormezo.college.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the buying/Class-tab tests share: signing in, calling the server, the main screen, rows. */
final class BuySteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private BuySteps() {
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        return String.format("1369%07d", NEXT.incrementAndGet() % 10000000);
    }

    /** Calls a server path as the app does (form field "data"); returns the reply (code, msg, data). */
    static JsonObject send(String path, JsonObject data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.server().baseUrl() + "/app/" + path).openConnection();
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

    /** Calls a server path that must succeed; returns the reply's data. */
    static JsonElement call(String path, JsonObject data) {
        JsonObject reply = send(path, data);
        assertEquals(path + ": " + reply.get("msg"), 0, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** The signed-in user's request body, as JfUtility.getCommMap sends it, plus one field. */
    static JsonObject mine(String key, String value) {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", prefs().getString("apptoken", ""));
        comm.addProperty("uid", prefs().getString("userid", ""));
        JsonObject data = new JsonObject();
        data.add("comm", comm);
        if (key != null) {
            data.addProperty(key, value);
        }
        return data;
    }

    /** Signs in with the SMS code the server issued; keeps the session under LoginActivity's keys. */
    static String signIn(String phone) {
        CollegeServer server = TestUtil.server();
        JsonObject comm = new JsonObject();
        comm.addProperty("phoneNum", phone);
        JsonObject data = new JsonObject();
        data.add("comm", comm);
        call("comm/sendCaptcha", data);
        data.addProperty("captcha", server.lastCode(phone));
        JsonObject login = call("user/login", data).getAsJsonObject();
        JsonObject user = login.getAsJsonObject("user");
        prefs().edit().putString("apptoken", login.get("loginRandom").getAsString())
                .putString("userid", user.get("uid").getAsString())
                .putString("nickname", user.get("nickName").getAsString())
                .putString("phone", phone).commit();
        return user.get("uid").getAsString();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    /** Creates the signed-in user's order for the course through the server; returns its number. */
    static String order(String courseId) {
        return call("buyClass/addOrder", mine("curriulumId", courseId)).getAsJsonObject().get("orderNumber").getAsString();
    }

    /** A field of the order record on the server. */
    static String orderField(String orderNumber, String field) {
        synchronized (TestUtil.server().store()) {
            return Store.str(TestUtil.server().store().find("orders", "orderNumber", orderNumber), field);
        }
    }

    static String courseTitle(String courseId) {
        synchronized (TestUtil.server().store()) {
            return Store.str(TestUtil.server().store().find("courses", "curriulumId", courseId), "title");
        }
    }

    /** Starts the program's main screen and clicks a bottom tab as a user would. */
    static MainActivity mainOnTab(int tab) {
        TestUtil.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list (R.id.xr_data) of a fragment shown in the activity. */
    static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.xr_data);
    }

    /** The view showing exactly the text inside the root, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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

    /** Waits until no row of the list shows the text. */
    static void waitNoRow(RecyclerView list, String text) {
        TestUtil.waitFor("no row showing " + text, () -> row(list, text) == null);
    }
}
