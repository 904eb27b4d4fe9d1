// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Courses, chapters, lessons, comments, teachers, and the home page's banner and announcements. */
public class CourseRoutes implements Routes {

    @Override
    public void register(CollegeServer server) {
        server.route("advert/findadv", req -> Json.obj("list", req.store().all("adverts")));
        server.route("announce/findann", req -> Json.obj("list", req.store().all("announcements")));
        server.route("curriulum/searchCurriulum", req -> {
            String key = req.str("keyWord", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = req.store().where("courses", c -> key.isEmpty()
                    || Store.str(c, "title").toLowerCase(Locale.ROOT).contains(key)
                    || Store.str(c, "intro").toLowerCase(Locale.ROOT).contains(key));
            return pageOf(req, Views.courseItems(req.store(), found));
        });
        server.route("curriulum/queryCurriulumAll", req ->
                pageOf(req, Views.courseItems(req.store(), req.store().all("courses"))));
        server.route("curriulum/introduce", req -> introduce(req));
        server.route("curriulum/catalogue", req -> catalogue(req));
        server.route("curriulum/comment", req -> comments(req));
        server.route("comment/publish", req -> publish(req));
        server.route("teacher/queryTeacherAll", req -> {
            String uid = req.userUid();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : req.page(req.store().all("teachers"))) {
                list.add(Json.obj("isSubscribe", Views.subscribed(req.store(), uid, Store.str(t, "userId")) ? 1 : 0,
                        "sysUser", Views.teacherItem(req.store(), t)));
            }
            return Json.obj("total", req.store().all("teachers").size(), "teacherList", list);
        });
        server.route("teacher/queryTeacherInfoByUid", req -> teacherInfo(req));
        server.route("teacher/searchTeacher", req -> {
            String key = req.str("keyWord", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : req.store().all("teachers")) {
                String text = (Store.str(t, "nickName") + " " + Store.str(t, "brief") + " "
                        + Store.str(t, "leacherLabelList")).toLowerCase(Locale.ROOT);
                if (key.isEmpty() || text.contains(key)) {
                    items.add(Views.teacherItem(req.store(), t));
                }
            }
            return pageOf(req, items);
        });
    }

    /** {"total": n, "dataList": [the requested page]}. */
    static JsonObject pageOf(Req req, List<JsonObject> all) {
        return Json.obj("total", all.size(), "dataList", req.page(all));
    }

    private static Object introduce(Req req) {
        JsonObject course = Views.course(req.store(), req.need("curriulumId"));
        String uid = req.userUid();
        String id = Store.str(course, "curriulumId");
        JsonObject teacher = req.store().find("teachers", "userId", Store.str(course, "teacherId"));
        return Json.obj("curriulum", Views.courseItem(req.store(), course),
                "teacher", teacher == null ? new JsonObject() : Views.teacherItem(req.store(), teacher),
                "isCollect", Views.collected(req.store(), uid, id) ? 1 : 0,
                "isBuy", Views.bought(req.store(), uid, id) ? "1" : "0");
    }

    private static Object catalogue(Req req) {
        JsonObject course = Views.course(req.store(), req.need("curriulumId"));
        String id = Store.str(course, "curriulumId");
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject chapter : req.store().where("chapters", "curriulumId", id)) {
            JsonObject s = Json.pick(chapter, "sectionId", "curriulumId", "sectionTitle", "isFree", "status");
            s.addProperty("id", Store.str(chapter, "sectionId"));
            JsonArray lessons = new JsonArray();
            for (JsonObject lesson : req.store().where("lessons", "sectionId", Store.str(chapter, "sectionId"))) {
                lessons.add(Json.pick(lesson, "contentId", "contentTitle", "contentType", "fileUrl"));
            }
            s.add("contentList", lessons);
            sections.add(s);
        }
        return Json.obj("isBuy", Views.bought(req.store(), req.userUid(), id) ? "1" : "0", "dataList", sections);
    }

    private static Object comments(Req req) {
        JsonObject course = Views.course(req.store(), req.need("curriulumId"));
        List<JsonObject> all = Views.newestFirst(
                req.store().where("comments", "curriulumId", Store.str(course, "curriulumId")), "commentDate");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : req.page(all)) {
            JsonObject user = req.store().find("users", "uid", Store.str(c, "uid"));
            items.add(Json.obj("commentId", Store.str(c, "commentId"), "uid", Store.str(c, "uid"),
                    "comment_content", Store.str(c, "commentContent"), "comment_date", Store.num(c, "commentDate"),
                    "nick_name", Store.str(user, "nickName"), "head_img_path", Store.str(user, "headImgPath")));
        }
        return Json.obj("list", Json.obj("total", all.size(), "dataList", items));
    }

    private static Object publish(Req req) {
        JsonObject user = req.requireUser();
        JsonObject course = Views.course(req.store(), req.need("curriulumId"));
        String content = req.str("commentContent", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入评价内容");
        }
        if (content.length() > 500) {
            throw new ApiError(ApiError.BAD_PARAMS, "评价不能超过500字");
        }
        String uid = Store.str(user, "uid");
        String id = Store.str(course, "curriulumId");
        if (!Views.bought(req.store(), uid, id)) {
            throw new ApiError(ApiError.FORBIDDEN, "购买课程后才能评价");
        }
        return req.store().add("comments", Json.obj("commentId", req.store().newId("cm"), "curriulumId", id,
                "uid", uid, "replyId", req.str("replyId", "0"), "commentContent", content,
                "commentDate", System.currentTimeMillis()));
    }

    private static Object teacherInfo(Req req) {
        JsonObject teacher = Views.teacher(req.store(), req.need("userId"));
        String teacherId = Store.str(teacher, "userId");
        List<JsonObject> courses = Views.courseItems(req.store(), req.store().where("courses", "teacherId", teacherId));
        List<JsonObject> teachers = new ArrayList<>();
        teachers.add(Views.teacherItem(req.store(), teacher));
        return Json.obj("teacher", teachers, "classCount", courses.size(),
                "isSubscribe", Views.subscribed(req.store(), req.userUid(), teacherId) ? 1 : 0,
                "pageResult", pageOf(req, courses));
    }
}
