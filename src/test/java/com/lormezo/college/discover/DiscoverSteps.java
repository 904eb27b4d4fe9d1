package com.lormezo.college.discover;

import static com.lormezo.college.TestUtil.find;
import static com.lormezo.college.TestUtil.record;
import static com.lormezo.college.TestUtil.row;
import static com.lormezo.college.TestUtil.server;
import static com.lormezo.college.TestUtil.store;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lormezo.college.server.Json;
import com.lormezo.college.server.Store;

/** Steps the discover tests share: the order of rows, the server's records, an activity published. */
final class DiscoverSteps {

    private DiscoverSteps() {
    }

    /** The texts of the list's rows, in order, that equal one of the given texts. */
    static String order(RecyclerView list, String... texts) {
        row(list, "");
        StringBuilder out = new StringBuilder();
        // Only the rows laid out as children count; a row matching several texts adds them in the
        // given order, and no match gives "".
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts) {
                if (find(list.getChildAt(i), t) != null) {
                    out.append(out.length() == 0 ? "" : ",").append(t);
                }
            }
        }
        return out.toString();
    }

    /**
     * Finds the record by name/value pairs and fails with the kind named when there is none.
     */
    static String field(String kind, String field, String... fieldValues) {
        JsonObject r = record(kind, fieldValues);
        assertNotNull("no " + kind + " record", r);
        return Store.str(r, field);
    }

    /** How many teachers the server lists (userType "2", not banned): the seed's and those other tests made. */
    static int teachers() {
        // Counted under the store's lock, since server threads write it.
        synchronized (server().store()) {
            return server().store().where("users", u -> "2".equals(Store.str(u, "userType"))
                    && !"true".equals(Store.str(u, "banned"))).size();
        }
    }

    /** Adds an activity to the server, as its organiser's publishing would. */
    static void publish(String kid, String title, String start, String end, long price, long places) {
        synchronized (server().store()) {
            // The organiser is always u1101; actualPrice goes in as a number but surplusNum as
            // text, and createTime lies far in the past.
            server().store().add("offlines", Json.obj("kid", kid, "uid", "u1101", "title", title,
                    "introduction", "<p>" + title + "</p>", "lateralCover", "${base}/images/" + kid + ".png",
                    "verticalCover", "${base}/images/" + kid + "-v.png", "address", "测试地点", "startTime", start,
                    "endTime", end, "forPeople", "所有人", "actualPrice", price, "surplusNum", String.valueOf(places),
                    "saleNumber", "0", "recommend", "0", "createTime", "2000-01-01 00:00:00"));
        }
    }
}
