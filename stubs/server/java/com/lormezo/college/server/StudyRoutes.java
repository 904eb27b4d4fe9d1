// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The learner's own lists: collected courses, subscribed teachers, watch records. */
public class StudyRoutes implements Routes {

    @Override
    public void register(CollegeServer server) {
        server.route("collect/addCollect", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            String id = Store.str(Views.course(req.store(), req.need("curriulumId")), "curriulumId");
            if (Views.collected(req.store(), uid, id)) {
                throw new ApiError(ApiError.CONFLICT, "已收藏该课程");
            }
            req.store().add("collections", Json.obj("uid", uid, "curriulumId", id, "time", System.currentTimeMillis()));
            return new JsonObject();
        });
        server.route("collect/removeCollect", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            if (req.store().removeWhere("collections", "uid", uid, "curriulumId", req.need("curriulumId")) == 0) {
                throw new ApiError(ApiError.NOT_FOUND, "未收藏该课程");
            }
            return new JsonObject();
        });
        server.route("collect/queryCollect", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : Views.newestFirst(req.store().where("collections", "uid", uid), "time")) {
                JsonObject course = req.store().find("courses", "curriulumId", Store.str(c, "curriulumId"));
                if (course != null) {
                    items.add(Views.courseItem(req.store(), course));
                }
            }
            return CourseRoutes.pageOf(req, items);
        });
        server.route("subscribe/addSubscribe", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            String teacherId = Store.str(Views.teacher(req.store(), req.need("userId")), "userId");
            if (Views.subscribed(req.store(), uid, teacherId)) {
                throw new ApiError(ApiError.CONFLICT, "已订阅该讲师");
            }
            req.store().add("subscriptions", Json.obj("uid", uid, "userId", teacherId, "time", System.currentTimeMillis()));
            return new JsonObject();
        });
        server.route("subscribe/removeSubscribe", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            if (req.store().removeWhere("subscriptions", "uid", uid, "userId", req.need("userId")) == 0) {
                throw new ApiError(ApiError.NOT_FOUND, "未订阅该讲师");
            }
            return new JsonObject();
        });
        server.route("subscribe/querySubscribe", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject s : Views.newestFirst(req.store().where("subscriptions", "uid", uid), "time")) {
                JsonObject teacher = req.store().find("teachers", "userId", Store.str(s, "userId"));
                if (teacher != null) {
                    items.add(Views.teacherItem(req.store(), teacher));
                }
            }
            return CourseRoutes.pageOf(req, items);
        });
        server.route("watch/addWatchRecord", req -> addWatchRecord(req));
        server.route("watch/queryWatchLength", req -> {
            String uid = req.userUid();
            String contentId = req.str("contentId", "");
            JsonObject record = uid.isEmpty() ? null : req.store().find("watchRecords", "uid", uid, "contentId", contentId);
            return record != null ? record : Json.obj("uid", uid, "curriulumId", req.str("curriulumId", ""),
                    "contentId", contentId, "lengthOfTime", 0);
        });
    }

    /** Saves how far (seconds) the user watched a lesson; paid lessons only once bought. */
    private static Object addWatchRecord(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        String courseId = Store.str(Views.course(req.store(), req.need("curriulumId")), "curriulumId");
        String contentId = req.need("contentId");
        JsonObject lesson = req.store().find("lessons", "contentId", contentId);
        JsonObject chapter = lesson == null ? null : req.store().find("chapters", "sectionId", Store.str(lesson, "sectionId"));
        if (chapter == null || !Store.str(chapter, "curriulumId").equals(courseId)) {
            throw new ApiError(ApiError.NOT_FOUND, "课时不存在");
        }
        if (!"0".equals(Store.str(chapter, "isFree")) && !Views.bought(req.store(), uid, courseId)) {
            throw new ApiError(ApiError.FORBIDDEN, "此章节为收费章节，请先购买");
        }
        int seconds = req.integer("lengthOfTime", 0);
        if (seconds < 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "lengthOfTime格式不正确");
        }
        JsonObject record = req.store().find("watchRecords", "uid", uid, "contentId", contentId);
        if (record == null) {
            record = req.store().add("watchRecords", Json.obj("watchRecordId", req.store().newId("w"), "uid", uid,
                    "curriulumId", courseId, "contentId", contentId));
        }
        record.addProperty("lengthOfTime", seconds);
        record.addProperty("lookTime", Views.time(System.currentTimeMillis()));
        return record;
    }
}
