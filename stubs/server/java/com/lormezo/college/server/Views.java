// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Shapes shared by several areas: a course or teacher as the app's list beans read it, and state checks. */
public final class Views {
    private Views() {
    }

    /** A course as its list items read it; watchAppuser counts the seeded learners plus buyers. */
    public static JsonObject courseItem(Store store, JsonObject course) {
        JsonObject o = Json.pick(course, "curriulumId", "title", "intro", "people", "cover", "stars", "serial",
                "exclusive", "suggestPrice", "realityPrice", "teacherId");
        String id = Store.str(course, "curriulumId");
        o.addProperty("watchAppuser", Store.num(course, "watchAppuser")
                + store.where("orders", "curriulumId", id, "status", "1").size());
        return o;
    }

    public static List<JsonObject> courseItems(Store store, List<JsonObject> courses) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : courses) {
            out.add(courseItem(store, c));
        }
        return out;
    }

    /** A teacher with labels and the number of courses. */
    public static JsonObject teacherItem(Store store, JsonObject teacher) {
        JsonObject o = Json.pick(teacher, "userId", "nickName", "headImg", "brief", "pople", "leacherLabelList");
        o.addProperty("classTotalNumber", store.where("courses", "teacherId", Store.str(teacher, "userId")).size());
        return o;
    }

    public static JsonObject course(Store store, String curriulumId) {
        JsonObject c = curriulumId == null ? null : store.find("courses", "curriulumId", curriulumId);
        if (c == null) {
            throw new ApiError(ApiError.NOT_FOUND, "课程不存在");
        }
        return c;
    }

    public static JsonObject teacher(Store store, String userId) {
        JsonObject t = userId == null ? null : store.find("teachers", "userId", userId);
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "讲师不存在");
        }
        return t;
    }

    /** Whether the user has a paid order for the course. */
    public static boolean bought(Store store, String uid, String curriulumId) {
        return !uid.isEmpty() && store.find("orders", "uid", uid, "curriulumId", curriulumId, "status", "1") != null;
    }

    public static boolean collected(Store store, String uid, String curriulumId) {
        return !uid.isEmpty() && store.find("collections", "uid", uid, "curriulumId", curriulumId) != null;
    }

    public static boolean subscribed(Store store, String uid, String teacherId) {
        return !uid.isEmpty() && store.find("subscriptions", "uid", uid, "userId", teacherId) != null;
    }

    /**
     * Newest first by a field holding times of one format (millis, seconds or "yyyy-MM-dd HH:mm");
     * of equal times the later added comes first.
     */
    public static List<JsonObject> newestFirst(List<JsonObject> records, String timeField) {
        List<JsonObject> out = new ArrayList<>(records);
        Collections.reverse(out);
        out.sort((a, b) -> {
            String x = Store.str(a, timeField);
            String y = Store.str(b, timeField);
            return x.length() != y.length() ? y.length() - x.length() : y.compareTo(x);
        });
        return out;
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A message to a user (type "1" system, "2" order), unread. */
    public static JsonObject message(Store store, String uid, String typeId, String content) {
        return store.add("messages", Json.obj("messageId", store.newId("m"), "uid", uid, "messageTypeId", typeId,
                "messageContent", content, "messageTime", time(System.currentTimeMillis()), "status", "0"));
    }
}
