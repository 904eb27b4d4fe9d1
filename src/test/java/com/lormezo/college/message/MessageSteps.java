package com.lormezo.college.message;

import static com.lormezo.college.TestUtil.find;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.TestUtil;
import com.lormezo.college.server.AccountRoutes;
import com.lormezo.college.server.CollegeServer;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/** Steps the message-centre tests share: accounts and their records on the server, the session, lists and rows. */
final class MessageSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private MessageSteps() {
    }

    static CollegeServer server() {
        return TestUtil.server();
    }

    /** Runs code on the server's state, as the server's own calls do. */
    static <T> T onServer(Supplier<T> change) {
        synchronized (server().store()) {
            return change.get();
        }
    }

    /** A new account on the server with this nickname; returns its uid. */
    static String newUser(String nick) {
        String phone = String.format("1355%07d", NEXT.incrementAndGet() % 10000000);
        return onServer(() -> {
            JsonObject user = AccountRoutes.createUser(server().store(), phone, "");
            user.addProperty("nickName", nick);
            user.addProperty("sex", "女");
            return Store.str(user, "uid");
        });
    }

    /** A new account signed in on this device (a server session and the keys the login screens write). */
    static String signIn(String nick) {
        String uid = newUser(nick);
        String token = onServer(() -> server().openSession(uid));
        RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
                .putString("apptoken", token).putString("userid", uid).commit();
        return uid;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** What the short-video area's calls leave on the server: a follow, a video, a like, a comment. */
    static void follow(String uid, String target) {
        onServer(() -> server().store().add("follows", Json.obj("uid", uid, "targetUid", target, "time", now())));
    }

    static String video(String uid, String title) {
        String vid = "v" + NEXT.incrementAndGet();
        onServer(() -> server().store().add("svideos", Json.obj("vid", vid, "mediaId", "m-" + vid, "uid", uid,
                "title", title, "staticCover", "${base}/images/" + vid + ".png", "visible", "1", "createTime", now())));
        return vid;
    }

    static void like(String uid, String vid) {
        onServer(() -> server().store().add("svideoPraises", Json.obj("uid", uid, "vid", vid, "time", now())));
    }

    static void comment(String uid, String vid, String text) {
        onServer(() -> server().store().add("svideoComments", Json.obj("cid", "c" + NEXT.incrementAndGet(), "vid", vid,
                "uid", uid, "refUid", "", "pid", "", "buid", "", "content", text, "createTime", now())));
    }

    /** A series bought and paid, as the knowledge area's order and payment leave it. */
    static String paidSeries(String uid, String kid, String name) {
        String orderNo = "o" + NEXT.incrementAndGet();
        onServer(() -> server().store().add("knowledgeOrders", Json.obj("orderNo", orderNo, "uid", uid, "kType", "1",
                "kid", kid, "bid", "", "count", 1, "knowledgeName", name, "payStatus", "3", "createTime", now(),
                "payTime", now())));
        return orderNo;
    }

    /** The server's notices of the user of a kind (mtid) that are not deleted. */
    static int notices(String uid, String mtid) {
        return onServer(() -> server().store().where("noticeMessages", "uid", uid, "mtid", mtid, "deleted", "0").size());
    }

    /** Lays the list out tall enough for every row and returns the row showing the text, or null. */
    static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Swipes the row left across the list, as a finger does, and returns how far its menu came out. */
    static int swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {900, 860, 500, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return row.getScrollX();
    }

    /** The activity the app started last of this class (passing over others). */
    static Intent started(Class<?> expected) {
        Intent[] found = new Intent[1];
        TestUtil.waitFor(expected.getSimpleName() + " started", () -> {
            for (Intent next; found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (expected.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }
}
