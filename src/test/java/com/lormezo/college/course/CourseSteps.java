package com.lormezo.college.course;

import static org.junit.Assert.assertEquals;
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
import com.lormezo.college.TestUtil;
import com.lormezo.college.activity.home.CourseActivity;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Steps the course area's tests share: signing in through the server, calling it, finding rows. */
public final class CourseSteps {
    private CourseSteps() {
    }

    /** Calls a server path as the app does (form field "data"); returns the reply's data. */
    static JsonElement call(String path, JsonObject data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.server().baseUrl() + "/app/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
                assertEquals(path + ": " + reply.get("msg"), 0, reply.get("code").getAsInt());
                return reply.get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The "comm" map of a signed-in user, as JfUtility.getCommMap sends it. */
    static JsonObject comm() {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", pref("apptoken"));
        comm.addProperty("uid", pref("userid"));
        return comm;
    }

    /** Signs in with an SMS code and keeps the session where LoginActivity keeps it; returns the uid. */
    static String signIn(String phone) {
        CollegeServer server = TestUtil.server();
        JsonObject comm = new JsonObject();
        comm.addProperty("phoneNum", phone);
        JsonObject send = new JsonObject();
        send.add("comm", comm);
        call("comm/sendCaptcha", send);
        send.addProperty("captcha", server.lastCode(phone));
        JsonObject login = call("user/login", send).getAsJsonObject();
        String uid = login.getAsJsonObject("user").get("uid").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("apptoken", login.get("loginRandom").getAsString())
                .putString("userid", uid).putString("phone", phone).commit();
        return uid;
    }

    /** Buys the course for the signed-in user: an order, then the payment notice. */
    static void buy(String courseId) {
        JsonObject data = new JsonObject();
        data.add("comm", comm());
        data.addProperty("curriulumId", courseId);
        String number = call("buyClass/addOrder", data).getAsJsonObject().get("orderNumber").getAsString();
        TestUtil.server().markPaid(number);
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Lays the list out tall enough for all rows and returns the row showing the text (or null). */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row showing the text. */
    public static View waitRow(RecyclerView list, String text) {
        TestUtil.waitFor("a row showing " + text, () -> row(list, text) != null);
        return row(list, text);
    }

    /** Whether the view or one of its children is a TextView showing exactly the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity the app started, checked to be of the class. */
    static Intent started(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Opens the course page as the lists do (extra "id") and waits for its intro to show the title. */
    static CourseActivity openCourse(String id) {
        String title;
        synchronized (TestUtil.server().store()) {
            title = Store.str(TestUtil.server().store().find("courses", "curriulumId", id), "title");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("id", id);
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        TestUtil.waitFor("the intro of " + id, () -> shows(course.getWindow().getDecorView(), title));
        return course;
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
}
