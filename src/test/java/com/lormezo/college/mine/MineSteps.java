package com.lormezo.college.mine;

import static com.lormezo.college.TestUtil.started;
import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormezo.college.MainActivity;
import com.lormezo.college.R;
import com.lormezo.college.TestUtil;
import com.lormezo.college.fragment.mine.MineFragment;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/** Steps the Mine-tab tests share: a fresh phone, signing in, the main screen's Mine tab, views. */
final class MineSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private MineSteps() {
    }

    /**
     * Lets ButterKnife's click handlers take clicks again: they share one static "enabled" flag
     * that a click clears until the main looper runs its re-enable message, and a test that ends
     * before that message runs leaves the flag cleared for the tests after it.
     */
    static void freshClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A user's tap: the replies and messages due by then are handled first, then the view is clicked. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        return String.format("1371%07d", NEXT.incrementAndGet() % 10000000);
    }

    /** Calls a server path as the app does (form field "data"); returns the reply's data object. */
    static JsonObject call(String path, JsonObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestUtil.server().baseUrl() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
            assertEquals(path + ": " + reply.get("msg"), 0, reply.get("code").getAsInt());
            return reply.get("data").getAsJsonObject();
        }
    }

    /** Signs a new user in with an SMS code and keeps the session under the keys LoginActivity writes. */
    static String signIn() throws Exception {
        String phone = newPhone();
        CollegeServer server = TestUtil.server();
        JsonObject data = new JsonObject();
        JsonObject comm = new JsonObject();
        comm.addProperty("phoneNum", phone);
        data.add("comm", comm);
        call("comm/sendCaptcha", data);
        data.addProperty("captcha", server.lastCode(phone));
        JsonObject login = call("user/login", data);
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

    /** The user's record on the server, read under the server's lock. */
    static String userField(String uid, String field) {
        synchronized (TestUtil.server().store()) {
            return Store.str(TestUtil.server().store().find("users", "uid", uid), field);
        }
    }

    /** Starts the program's main screen and selects the Mine tab as a user would. */
    static ActivityController<MainActivity> mainOnMineTab() {
        TestUtil.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.rb_tab_mine));
        ShadowLooper.idleMainLooper();
        return main;
    }

    static MineFragment mine(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Clicks the Mine tab's entry and returns the Intent it started, checked to be for the class. */
    static Intent open(ActivityController<MainActivity> main, int entry, Class<?> expected) {
        tap(mine(main.get()).getView().findViewById(entry));
        return started(expected);
    }

    /** The text of the latest success/error dialog of BaseActivity (or "" when none). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_text);
        return text == null || !dialog.isShowing() ? "" : text.getText().toString();
    }

    /** Clicks the view showing exactly the text inside the root. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        tap(view);
    }
}
