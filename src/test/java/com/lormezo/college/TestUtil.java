/*
 * Tests run the app's screens under Robolectric against a server replacement that runs in the same
 * JVM. server() starts it once and every start or host call goes through it first. waitFor drives
 * the main looper until replies from background threads change the screen. find, first and row
 * look up views by text or class, and click, tap and tapOn act as the user. store, record and
 * count read the server's records under its lock, newUser and signIn set up accounts and the
 * "User" preferences, and send and call post requests the way the app does, using those
 * preferences. The shared state is the static server, the phone counter and the ButterKnife click
 * flag.
 */
package com.lormezo.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Shared test set-up: one server replacement per test JVM, and waiting for the app's replies. */
public final class TestUtil {
    /**
     * Starts from the clock so that separate test JVMs are likely to hand out different phones; a
     * start of 123456 gives 13550123457 first.
     */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static CollegeServer server;

    private TestUtil() {
    }

    /** Starts the server replacement on a free loopback port once and points the app at it. */
    public static synchronized CollegeServer server() {
        if (server == null) {
            server = new CollegeServer();
            // Port 0 lets the system pick any free port.
            server.start(0);
        }
        // Set on every call, so each test finds the current URL here even if the property was
        // changed in between.
        System.setProperty("college.server", server.baseUrl());
        clicksEnabled();
        return server;
    }

    /**
     * ButterKnife's click debouncer is one static flag, set again by a main-looper message that
     * Robolectric drops when a test ends; each test starts with clicks enabled.
     */
    public static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from background threads).
     * Waits seen take up to 3.5 s with two runs sharing two cores; 20 s leaves room for slower machines.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            // Idles before checking, so replies already posted are handled before the condition is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with the message once the deadline has passed; comparing the difference with
            // zero still works if nanoTime wraps around.
            assertTrue("timed out waiting for " + what, System.nanoTime() - end < 0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view inside the root (or the root) that is a TextView showing exactly the text, or null. */
    public static View find(View view, String text) {
        // Depth-first: the root is checked before its children, and the first match in child order
        // wins.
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

    /** The first view of the class under the view, or null. */
    public static <V extends View> V first(View view, Class<V> type) {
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

    /** Lays the list out tall enough for every row; returns the row showing the text, or null. */
    public static View row(RecyclerView list, String text) {
        // Measured and laid out again on every call, so rows added since the last call are laid
        // out too; 20000 px holds 100 rows of 200 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the direct child, meaning the whole row, not the TextView inside it.
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the row (laid out by row()) showing the text and returns it. */
    public static View waitRow(RecyclerView list, String text) {
        waitFor("a row showing " + text, () -> row(list, text) != null);
        // Called again because waitFor returns nothing.
        return row(list, text);
    }

    /** The text of the TextView with the id on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id inside the root (a row, a page). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and runs what the click posted to the main looper. */
    public static void click(View v) {
        // Calls the click listener directly with no touch events, so a view on top does not block
        // it, unlike tapOn.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view with the id on the screen and runs what the click posted. */
    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** A user's tap: what is due on the main looper runs first, then the view is clicked (clicks enabled), then the looper runs. */
    public static void tap(View view) {
        // Messages already due run first, so the view is in the state a user would see.
        ShadowLooper.idleMainLooper();
        clicksEnabled();
        click(view);
    }

    /** A finger's tap where the view shows on screen: the touch goes to whatever is on top there. */
    public static void tapOn(View view) {
        ShadowLooper.idleMainLooper();
        clicksEnabled();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates; at (100, 400) with size 200 by 80 this is (200,
        // 440).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent from the root, so hit testing delivers it to whatever view is on top at that point.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A private field of the object, as its own class declares it. */
    public static Object field(Object target, String name) {
        try {
            // Only the runtime class is searched, so a field declared in a superclass is not found
            // and the test fails.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text at once: text watchers run, but no key events are sent.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the TextView with the id on the screen shows the text. */
    public static void waitText(Activity a, int id, String text) {
        waitFor(text, () -> text.equals(text(a, id)));
    }

    /** Waits until the TextView with the id inside the root shows the text. */
    public static void waitText(View root, int id, String text) {
        waitFor(text, () -> text.equals(text(root, id)));
    }

    /** Lets ButtonUtils' one-second double-click guard pass before the next tap. */
    public static void pause() {
        try {
            // 1100 ms is just over the one-second guard.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, checked to be of the class. */
    public static Intent started(Class<?> expected) {
        // Each call uses up the intent it returns, so the next call returns the activity started
        // after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits until the app has started an activity of the class (from any screen); others started meanwhile are passed over. */
    public static Intent waitStarted(Class<?> expected) {
        Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName() + " started", () -> {
            // Uses up intents until one matches and then stops, so anything started after the
            // match stays queued; the array holds the result for the lambda.
            for (Intent next; found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (expected.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Extras from key/value pairs. */
    public static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        // With an odd count the last key is dropped; ("a", "1", "b") gives only a=1.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.putString(kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Starts the screen as the host does, with the extras its code reads. */
    public static <A extends Activity> ActivityController<A> start(Class<A> type, Bundle extras) {
        // The server property is set before the activity's onCreate runs.
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        // setup takes the activity through create, start and resume to visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the screen with the intent another screen sent. */
    public static <A extends Activity> ActivityController<A> start(Class<A> type, Intent sent) {
        // A sent intent with no extras starts the screen with an empty bundle.
        return start(type, sent.getExtras() == null ? new Bundle() : sent.getExtras());
    }

    /** Hosts the fragment in a plain FragmentActivity (nothing in the program hosts it) and returns it. */
    public static <F extends Fragment> F host(F fragment) {
        server();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once; the idle call then runs the work it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** The activity's fragment of the class. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Skips the activities started so far. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The app's sign-in store (SharedPreferences "User": apptoken, userid, phone...). */
    public static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        // The remainder keeps seven digits: a count of 12345678 gives 2345678 and so
        // "13552345678".
        return String.format("1355%07d", NEXT_PHONE.incrementAndGet() % 10000000);
    }

    /** A new account on the server (a phone no other test uses, password 123456) with the nickname; returns its uid. */
    public static String newUser(String nickName) {
        // Runs under the store lock, so the new user and its nickname appear as one step.
        return store(s -> {
            JsonObject user = AccountRoutes.createUser(s, newPhone(), "e10adc3949ba59abbe56e057f20f883e");
            user.addProperty("nickName", nickName);
            return Store.str(user, "uid");
        });
    }

    /** Signs the user in on this device: a server session and the keys the login screens write. */
    public static String signIn(String uid) {
        JsonObject user = record("users", "uid", uid);
        // The session is opened under the store lock. commit writes at once, so the app reads
        // these keys on its next look.
        session().edit().putString("apptoken", store(s -> server().openSession(uid))).putString("userid", uid)
                .putString("nickname", Store.str(user, "nickName")).putString("phone", Store.str(user, "phoneNum")).commit();
        return uid;
    }

    /** A new account signed in on this device; returns its uid. */
    public static String signIn() {
        return signIn(newUser("学员"));
    }

    public static void signOut() {
        session().edit().clear().commit();
    }

    /** Reads or changes the server's records under its lock. */
    public static <T> T store(Function<Store, T> work) {
        Store store = server().store();
        // Locks the Store object itself, so code that locks the same object sees the work as one
        // step.
        synchronized (store) {
            return work.apply(store);
        }
    }

    public static List<JsonObject> records(String kind, String... fieldValues) {
        return store(s -> s.where(kind, fieldValues));
    }

    /** A copy of the first record of the kind with the field values, or null. */
    public static JsonObject record(String kind, String... fieldValues) {
        return store(s -> {
            JsonObject r = s.find(kind, fieldValues);
            // A deep copy, so the caller can read it after the lock is released without seeing
            // later changes.
            return r == null ? null : r.deepCopy();
        });
    }

    public static int count(String kind, String... fieldValues) {
        return records(kind, fieldValues).size();
    }

    /** Calls a server path that must succeed as the signed-in app does; returns the reply's data. */
    public static JsonElement call(String path, Object... kv) {
        JsonObject reply = send(path, kv);
        // Code 0 counts as success; a failure shows the path and the server's msg.
        assertEquals(path + ": " + reply.get("msg"), 0, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** Calls a server path as the signed-in app does; returns {code,msg,data}. */
    public static JsonObject send(String path, Object... kv) {
        // Keys missing from the session are sent as empty strings.
        return post(path, session().getString("apptoken", ""), session().getString("userid", ""), kv);
    }

    /** Calls a server path as the user's app would, in a new session of the user ("" for none); returns {code,msg,data}. */
    public static JsonObject sendAs(String uid, String path, Object... kv) {
        // An empty uid sends an empty token; any other uid opens a new session for each call.
        return post(path, uid.isEmpty() ? "" : store(s -> server().openSession(uid)), uid, kv);
    }

    private static JsonObject post(String path, String token, String uid, Object... kv) {
        JsonObject comm = new JsonObject();
        comm.addProperty("apptoken", token);
        comm.addProperty("uid", uid);
        JsonObject data = Json.obj(kv);
        // The token and uid go in a "comm" object nested inside the request data.
        data.add("comm", comm);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/timeKnowledge/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The body is one form field, data, holding the URL-encoded JSON.
                out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // The "\A" delimiter makes next() return the whole reply; an error status makes
            // getInputStream throw, which fails the test below.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
