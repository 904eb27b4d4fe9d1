package com.lormezo.college.svideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.lormezo.college.course.CourseSteps;
import com.lormezo.college.activity.home.SvideoPlayActivity;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.Supplier;

/** Steps the short-video tests share: signing in through the server, its records, screens and rows. */
final class SvideoSteps {
    private SvideoSteps() {
    }

    /** Calls a server path as the app does (form field "data"); returns the whole reply envelope. */
    static JsonObject post(String path, JsonObject data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.server().baseUrl() + "/timeKnowledge/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The reply's data of a call that must succeed. */
    static JsonElement call(String path, JsonObject data) {
        JsonObject reply = post(path, data);
        assertEquals(path + ": " + reply.get("msg"), 0, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** The session of the signed-in user, as JfUtility.getCommMap sends it. */
    static JsonObject comm() {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", pref("apptoken"));
        comm.addProperty("uid", pref("userid"));
        return comm;
    }

    /** A request body carrying the session. */
    static JsonObject data() {
        JsonObject data = new JsonObject();
        data.add("comm", comm());
        return data;
    }

    /** Signs in with an SMS code (a new phone gets an account) and keeps the session where the app keeps it. */
    static String signIn(String phone) {
        JsonObject comm = new JsonObject();
        comm.addProperty("phoneNum", phone);
        JsonObject send = new JsonObject();
        send.add("comm", comm);
        call("comm/sendCaptcha", send);
        send.addProperty("captcha", TestUtil.server().lastCode(phone));
        JsonObject login = call("user/login", send).getAsJsonObject();
        String uid = login.getAsJsonObject("user").get("uid").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("apptoken", login.get("loginRandom").getAsString())
                .putString("userid", uid).commit();
        return uid;
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Reads the server's records under its lock. */
    static <T> T store(java.util.function.Function<Store, T> read) {
        Store store = TestUtil.server().store();
        synchronized (store) {
            return read.apply(store);
        }
    }

    static int count(String kind, String... fieldValues) {
        return store(s -> s.where(kind, fieldValues).size());
    }

    /** A new video of the user, as publishing leaves it. */
    static String addVideo(String uid, String title, String visible) {
        return store(s -> {
            String vid = s.newId("v");
            JsonObject v = new JsonObject();
            v.addProperty("vid", vid);
            v.addProperty("mediaId", "m-" + vid);
            v.addProperty("uid", uid);
            v.addProperty("title", title);
            v.addProperty("staticCover", "${base}/images/svideo-" + vid + ".png");
            v.addProperty("visible", visible);
            v.addProperty("createTime", "2024-06-01 10:00:00");
            s.add("svideos", v);
            return vid;
        });
    }

    /** Puts the device on Wi-Fi, where the players start by themselves. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens one short video full screen as the lists do (extra "vid", "oneself" for one's own). */
    static SvideoPlayActivity openVideo(String vid, boolean oneself) {
        TestUtil.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SvideoPlayActivity.class).putExtra("vid", vid);
        if (oneself) {
            intent.putExtra("oneself", "1");
        }
        return Robolectric.buildActivity(SvideoPlayActivity.class, intent).setup().get();
    }

    /** Lays the view tree out at phone size; true for use in waitFor. */
    static boolean layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }

    /** The course area's row finders serve here too. */
    static View row(RecyclerView list, String text) {
        return CourseSteps.row(list, text);
    }

    static View waitRow(RecyclerView list, String text) {
        return CourseSteps.waitRow(list, text);
    }

    static boolean shows(View view, String text) {
        return CourseSteps.shows(view, text);
    }

    /** The next activity the app started, checked to be of the class. */
    static Intent started(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Waits for a fragment of the class shown in the activity and returns it. */
    static <F extends Fragment> F waitFragment(FragmentActivity activity, Class<F> type) {
        Supplier<F> find = () -> find(activity.getSupportFragmentManager().getFragments(), type);
        TestUtil.waitFor(type.getSimpleName(), () -> layout(activity.getWindow().getDecorView()) && find.get() != null);
        return find.get();
    }

    /** A shown fragment of the class among the fragments and the fragments they host. */
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            F child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
