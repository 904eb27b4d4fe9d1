package com.lormezo.college.message;

import static com.lormezo.college.TestUtil.count;
import static com.lormezo.college.TestUtil.store;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormezo.college.server.Json;

import java.util.concurrent.atomic.AtomicInteger;

/** Steps the message-centre tests share: what other areas leave on the server, and a row swiped. */
final class MessageSteps {
    /**
     * The seed comes from the clock, so ids differ between runs; incrementAndGet keeps them
     * distinct within a run. Because nanoTime may be negative, the seed lies between -99999 and
     * 99999.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private MessageSteps() {
    }

    static String now() {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** What the short-video area's calls leave on the server: a follow, a video, a like, a comment. */
    static void follow(String uid, String target) {
        store(s -> s.add("follows", Json.obj("uid", uid, "targetUid", target, "time", now())));
    }

    static String video(String uid, String title) {
        String vid = "v" + NEXT.incrementAndGet();
        store(s -> s.add("svideos", Json.obj("vid", vid, "mediaId", "m-" + vid, "uid", uid,
                "title", title, "staticCover", "${base}/images/" + vid + ".png", "visible", "1", "createTime", now())));
        return vid;
    }

    static void like(String uid, String vid) {
        store(s -> s.add("svideoPraises", Json.obj("uid", uid, "vid", vid, "time", now())));
    }

    static void comment(String uid, String vid, String text) {
        store(s -> s.add("svideoComments", Json.obj("cid", "c" + NEXT.incrementAndGet(), "vid", vid,
                "uid", uid, "refUid", "", "pid", "", "buid", "", "content", text, "createTime", now())));
    }

    /** A series bought and paid, as the knowledge area's order and payment leave it. */
    static String paidSeries(String uid, String kid, String name) {
        String orderNo = "o" + NEXT.incrementAndGet();
        // The test pins kType, the empty bid and payStatus as the values this paid-series record
        // is read with.
        store(s -> s.add("knowledgeOrders", Json.obj("orderNo", orderNo, "uid", uid, "kType", "1",
                "kid", kid, "bid", "", "count", 1, "knowledgeName", name, "payStatus", "3", "createTime", now(),
                "payTime", now())));
        return orderNo;
    }

    /** The server's notices of the user of a kind (mtid) that are not deleted. */
    static int notices(String uid, String mtid) {
        // Only notices whose deleted field is "0" are counted.
        return count("noticeMessages", "uid", uid, "mtid", mtid, "deleted", "0");
    }

    /** Swipes the row left across the list, as a finger does, and returns how far its menu came out. */
    static int swipeLeft(RecyclerView list, View row) {
        // One time base with events 10 ms apart: t, t+10, t+20, t+30.
        long t = SystemClock.uptimeMillis();
        // Touches at the row's vertical middle so that the row receives them.
        float y = row.getTop() + row.getHeight() / 2f;
        // A 700 px drag to the left. The first move is only 40 px, then large steps follow.
        float[] xs = {900, 860, 500, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling lets the menu settle before its offset is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A scrollX above zero means the menu has slid out.
        return row.getScrollX();
    }
}
