// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * People of the other version: a user's profile (recommendca/hisPersonInfo) with their works,
 * knowledge items, study and liked videos, their followings and fans, one's own followings, fans,
 * knowledge items and study; and the search (suggestions, combined and per-type results, and the
 * "heat" a result gains when opened).
 *
 * Reads the records of the short-video area ("users", "svideos", "svideoPraises", "follows" {uid,
 * targetUid, time}; following and unfollowing is its usera/attention, which also serves
 * usera/personalSvideo and usera/personalLike), of the knowledge area ("knowledges",
 * "knowledgeBeats", "knowledgePlays", "knowledgeOrders" of kType "2" = offline tickets) and the
 * discover area ("offlines"). A user's study and liked lists are hidden from others when the user
 * record says studyVisible / enjoyVisible "0" (both "1" when absent).
 *
 * Search: every user (not banned), public video and knowledge beat is a search entry whose id is
 * "u:" + uid, "v:" + vid or "b:" + bid; a keyword matches when a nickname, title, introduction or
 * series name contains it (case ignored). Opening a result sends temperateIncrease with that id:
 * "searchHeats" {syninfoId, uid, time}; results are ordered by heat, then newest. Search pages
 * count from 0 ({"page": {"pageNumber", "pageSize"}}), the other lists from 1.
 */
public class PeopleRoutes implements Routes {
    @Override
    public void register(CollegeServer server) {
        server.route("recommendca/hisPersonInfo", req -> personInfo(req));
        server.route("recommendca/hisSvideo", req -> works(req, other(req)));
        server.route("recommendca/hisKnowledge", req -> knowledge(req, other(req)));
        server.route("recommendca/hisStudy", req -> study(req, other(req)));
        server.route("recommendca/hisEnjoy", req -> likes(req, other(req)));
        server.route("recommendca/hisAttention", req -> followings(req, other(req), "tuid", "mutual"));
        server.route("recommendca/hisFans", req -> fans(req, other(req), "mutual"));
        server.route("usera/selectMyAttention", req -> Json.obj("resultPage",
                followings(req, me(req), "tuid", "attention")));
        server.route("usera/selectMyFans", req -> Json.obj("resultPage", fans(req, me(req), "mutual")));
        server.route("usera/personalKnowledge", req -> knowledge(req, me(req)));
        server.route("usera/personalStudy", req -> study(req, me(req)));
        server.route("recommendca/searchResemble", req -> resemble(req));
        server.route("recommendca/searchComprehensive", req -> comprehensive(req));
        server.route("recommendca/searchByType", req -> byType(req));
        server.route("recommendca/temperateIncrease", req -> heat(req));
    }

    // ---- whose lists ----

    /** The user named otherUid (not banned), or 404. */
    private static JsonObject other(Req req) {
        String uid = req.need("otherUid");
        JsonObject user = req.store().find("users", "uid", uid);
        if (user == null || "true".equals(Store.str(user, "banned"))) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        return user;
    }

    private static JsonObject me(Req req) {
        return req.requireUser();
    }

    private static String uid(JsonObject user) {
        return Store.str(user, "uid");
    }

    private static String head(JsonObject user) {
        return Store.str(user, "headImgPath");
    }

    /** Whether the owner lets others see the list (field "1" or absent), or the viewer is the owner. */
    private static boolean shown(Req req, JsonObject owner, String field) {
        return !"0".equals(Store.str(owner, field)) || uid(owner).equals(req.userUid());
    }

    private static String visible(JsonObject owner, String field) {
        return "0".equals(Store.str(owner, field)) ? "0" : "1";
    }

    // ---- profile ----

    private static Object personInfo(Req req) {
        Store store = req.store();
        JsonObject user = other(req);
        String uid = uid(user);
        String viewer = req.userUid();
        int received = 0;
        for (JsonObject v : store.where("svideos", "uid", uid)) {
            received += store.where("svideoPraises", "vid", Store.str(v, "vid")).size();
        }
        return Json.obj("uid", uid, "accountNumber", uid, "nickName", Store.str(user, "nickName"),
                "headImage", head(user), "sign", Store.str(user, "sign"), "sex", SvideoRoutes.sex(user),
                "age", age(Store.str(user, "birthDay")), "birthday", Store.str(user, "birthDay"),
                "city", Store.str(user, "city"), "userType", SvideoRoutes.userType(user),
                "userLevel", Store.str(user, "userLevel"), "teacherGrade", Store.str(user, "teacherGrade"),
                "attention", SvideoRoutes.follows(store, viewer, uid) ? "1" : "0",
                "attentionNum", String.valueOf(store.where("follows", "uid", uid).size()),
                "fansNum", String.valueOf(SvideoRoutes.fans(store, uid)),
                "praiseNum", String.valueOf(received),
                "likeNum", String.valueOf(likedVideos(store, uid, viewer).size()),
                "opusNum", String.valueOf(videos(store, uid, viewer).size()),
                "knoledgeNum", String.valueOf(beats(store, uid).size()),
                "studyNum", String.valueOf(studiedBeats(store, uid).size() + tickets(store, uid).size()),
                "enjoyVisible", visible(user, "enjoyVisible"), "studyVisible", visible(user, "studyVisible"));
    }

    /** Whole years since a "yyyy-MM-dd" birthday; "" when unknown. */
    static String age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(birthday));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return String.valueOf(Math.max(0, years));
        } catch (ParseException e) {
            return "";
        }
    }

    // ---- works, knowledge, study, likes ----

    /** The user's videos, newest first: the public ones, and the private ones too for the user. */
    private static List<JsonObject> videos(Store store, String uid, String viewer) {
        return Views.newestFirst(store.where("svideos", v -> Store.str(v, "uid").equals(uid)
                && ("1".equals(Store.str(v, "visible")) || uid.equals(viewer))), "createTime");
    }

    private static Object works(Req req, JsonObject user) {
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos(req.store(), uid(user), viewer)) {
            items.add(SvideoRoutes.videoItem(req.store(), viewer, v));
        }
        return SvideoRoutes.pageReply(req, items);
    }

    /** The beats of the user's knowledge series, newest first. */
    private static List<JsonObject> beats(Store store, String uid) {
        List<JsonObject> beats = new ArrayList<>();
        for (JsonObject k : store.where("knowledges", "uid", uid)) {
            beats.addAll(store.where("knowledgeBeats", "kid", Store.str(k, "kid")));
        }
        return Views.newestFirst(beats, "createTime");
    }

    private static Object knowledge(Req req, JsonObject user) {
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : beats(req.store(), uid(user))) {
            items.add(KnowledgeRoutes.beatItem(req.store(), b, viewer));
        }
        return SvideoRoutes.pageReply(req, items);
    }

    /** The user's play records of beats that still exist, latest first. */
    private static List<JsonObject> studiedBeats(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Views.newestFirst(store.where("knowledgePlays", "uid", uid), "time")) {
            if (store.find("knowledgeBeats", "bid", Store.str(p, "bid")) != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The user's paid tickets per offline activity (kid to the number of places), latest first. */
    private static Map<String, Long> tickets(Store store, String uid) {
        Map<String, Long> out = new LinkedHashMap<>();
        for (JsonObject o : Views.newestFirst(store.where("knowledgeOrders", "uid", uid, "kType", "2",
                "payStatus", KnowledgeRoutes.PAID), "createTime")) {
            if (store.find("offlines", "kid", Store.str(o, "kid")) != null) {
                out.merge(Store.str(o, "kid"), Math.max(1, Store.num(o, "count")), Long::sum);
            }
        }
        return out;
    }

    /** {pages, total, list} of the page that the page map names, counted from 1. */
    private static JsonObject page(JsonObject pageMap, List<JsonObject> items) {
        long size = Store.num(pageMap, "pageSize") < 1 ? 10 : Store.num(pageMap, "pageSize");
        long number = Math.max(1, Store.num(pageMap, "pageNumber"));
        return Json.obj("pages", (items.size() + size - 1) / size, "total", items.size(),
                "list", SvideoRoutes.slice(items, (int) number - 1, (int) size));
    }

    /** The series studied ("page") and the offline activities joined ("offLinePage"), each paged. */
    private static Object study(Req req, JsonObject user) {
        Store store = req.store();
        String uid = uid(user);
        List<JsonObject> beats = new ArrayList<>();
        List<JsonObject> offlines = new ArrayList<>();
        if (shown(req, user, "studyVisible")) {
            for (JsonObject p : studiedBeats(store, uid)) {
                JsonObject beat = store.find("knowledgeBeats", "bid", Store.str(p, "bid"));
                JsonObject o = Json.pick(beat, "kid", "bid", "title", "lateralCover");
                o.addProperty("duration", String.valueOf(Store.num(beat, "duration")));
                o.addProperty("watchLenth", String.valueOf(Store.num(p, "watchLenth")));
                o.addProperty("watchNum", String.valueOf(KnowledgeRoutes.watchNum(store, beat)));
                beats.add(o);
            }
            for (Map.Entry<String, Long> t : tickets(store, uid).entrySet()) {
                JsonObject offline = store.find("offlines", "kid", t.getKey());
                JsonObject o = Json.pick(offline, "kid", "title", "lateralCover", "address", "startTime");
                o.addProperty("status", DiscoverRoutes.status(offline));
                o.addProperty("payNum", String.valueOf(t.getValue()));
                offlines.add(o);
            }
        }
        return Json.obj("beatWkPage", page(req.obj("page"), beats), "offlineWKPage", page(req.obj("offLinePage"), offlines));
    }

    /** The videos the user likes that the viewer may watch, latest like first. */
    private static List<JsonObject> likedVideos(Store store, String uid, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject like : Views.newestFirst(store.where("svideoPraises", "uid", uid), "time")) {
            JsonObject v = store.find("svideos", "vid", Store.str(like, "vid"));
            if (v != null && ("1".equals(Store.str(v, "visible")) || Store.str(v, "uid").equals(viewer))) {
                out.add(v);
            }
        }
        return out;
    }

    private static Object likes(Req req, JsonObject user) {
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        if (shown(req, user, "enjoyVisible")) {
            for (JsonObject v : likedVideos(req.store(), uid(user), viewer)) {
                items.add(SvideoRoutes.videoItem(req.store(), viewer, v));
            }
        }
        return SvideoRoutes.pageReply(req, items);
    }

    // ---- followings and fans ----

    /** A user row of the follow lists; flagField says whether the viewer follows the user. */
    private static JsonObject person(Store store, JsonObject user, String idField, String flagField, String viewer) {
        String uid = uid(user);
        return Json.obj(idField, uid, "userName", Store.str(user, "nickName"), "headImage", head(user),
                "sign", Store.str(user, "sign"), "sex", SvideoRoutes.sex(user), "userType", SvideoRoutes.userType(user),
                "teacherGrade", Store.str(user, "teacherGrade"),
                flagField, SvideoRoutes.follows(store, viewer, uid) ? "1" : "0");
    }

    /** Whom the user follows, latest first. */
    private static JsonObject followings(Req req, JsonObject user, String idField, String flagField) {
        Store store = req.store();
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : Views.newestFirst(store.where("follows", "uid", uid(user)), "time")) {
            JsonObject target = store.find("users", "uid", Store.str(f, "targetUid"));
            if (target != null) {
                items.add(person(store, target, idField, flagField, viewer));
            }
        }
        return SvideoRoutes.pageReply(req, items);
    }

    /** Who follows the user, latest first. */
    private static JsonObject fans(Req req, JsonObject user, String flagField) {
        Store store = req.store();
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : Views.newestFirst(store.where("follows", "targetUid", uid(user)), "time")) {
            JsonObject fan = store.find("users", "uid", Store.str(f, "uid"));
            if (fan != null) {
                items.add(person(store, fan, "fuid", flagField, viewer));
            }
        }
        return SvideoRoutes.pageReply(req, items);
    }

    // ---- search ----

    private static final String USERS = "2";
    private static final String VIDEOS = "1";
    private static final String KNOWLEDGE = "5";

    private static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static String keyword(Req req) {
        String keyword = req.str("keyword", "").trim();
        if (keyword.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入搜索内容");
        }
        return keyword;
    }

    /** The search entries of a kind that match, hottest first, then newest. */
    private static List<JsonObject> matches(Store store, String type, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (type.equals(USERS)) {
            for (JsonObject u : store.where("users", u -> !"true".equals(Store.str(u, "banned")))) {
                if (contains(Store.str(u, "nickName"), keyword)) {
                    out.add(u);
                }
            }
        } else if (type.equals(VIDEOS)) {
            for (JsonObject v : Views.newestFirst(store.where("svideos", "visible", "1"), "createTime")) {
                if (contains(Store.str(v, "title"), keyword)) {
                    out.add(v);
                }
            }
        } else {
            for (JsonObject b : Views.newestFirst(store.all("knowledgeBeats"), "createTime")) {
                JsonObject k = store.find("knowledges", "kid", Store.str(b, "kid"));
                if (k != null && (contains(Store.str(b, "title"), keyword) || contains(Store.str(b, "introduction"), keyword)
                        || contains(Store.str(k, "knowName"), keyword))) {
                    out.add(b);
                }
            }
        }
        out.sort(Comparator.comparingInt((JsonObject r) -> -heat(store, entryId(type, r))));
        return out;
    }

    private static String entryId(String type, JsonObject r) {
        return type.equals(USERS) ? "u:" + uid(r) : type.equals(VIDEOS) ? "v:" + Store.str(r, "vid") : "b:" + Store.str(r, "bid");
    }

    private static int heat(Store store, String id) {
        return store.where("searchHeats", "syninfoId", id).size();
    }

    private static JsonObject userEntry(Store store, JsonObject u, String viewer) {
        String uid = uid(u);
        return Json.obj("id", "u:" + uid, "uid", uid, "nickName", Store.str(u, "nickName"), "headImage", head(u),
                "fansNum", String.valueOf(SvideoRoutes.fans(store, uid)),
                "attention", SvideoRoutes.follows(store, viewer, uid) ? "1" : "0");
    }

    /** A video or a beat as the combined results read it. */
    private static JsonObject contentEntry(Store store, String type, JsonObject r, String viewer) {
        JsonObject o;
        String author;
        if (type.equals(VIDEOS)) {
            JsonObject item = SvideoRoutes.videoItem(store, viewer, r);
            o = Json.pick(item, "vid", "mediaId", "uid", "title", "userName", "headImage", "staticCover",
                    "praiseNum", "commentNum", "watchNum");
            author = Store.str(r, "uid");
            o.addProperty("teacherName", "");
            o.addProperty("teacherHeadImage", "");
            o.addProperty("verticalCover", "");
        } else {
            JsonObject item = KnowledgeRoutes.beatItem(store, r, viewer);
            author = Store.str(store.find("knowledges", "kid", Store.str(r, "kid")), "uid");
            JsonObject teacher = store.find("users", "uid", author);
            o = Json.pick(item, "kid", "bid", "title", "praiseNum", "commentNum", "watchNum");
            o.addProperty("uid", author);
            o.addProperty("userName", Store.str(teacher, "nickName"));
            o.addProperty("headImage", head(teacher));
            o.addProperty("teacherName", Store.str(teacher, "nickName"));
            o.addProperty("teacherHeadImage", head(teacher));
            o.addProperty("staticCover", Store.str(r, "lateralCover").split(";")[0]);
            o.addProperty("verticalCover", Store.str(r, "verticalCover"));
        }
        o.addProperty("id", entryId(type, r));
        o.addProperty("fansNum", String.valueOf(SvideoRoutes.fans(store, author)));
        return o;
    }

    /** Up to ten suggestions: video titles ("1"), nicknames ("2"), knowledge titles ("3"); none for blank text. */
    private static Object resemble(Req req) {
        String keyword = req.str("keyword", "").trim();
        List<JsonObject> keys = new ArrayList<>();
        if (!keyword.isEmpty()) {
            Store store = req.store();
            String[][] kinds = {{VIDEOS, "1", "title"}, {USERS, "2", "nickName"}, {KNOWLEDGE, "3", "title"}};
            for (String[] kind : kinds) {
                for (JsonObject r : matches(store, kind[0], keyword)) {
                    String text = Store.str(r, kind[2]);
                    if (contains(text, keyword) && keys.size() < 10 && !has(keys, text)) {
                        keys.add(Json.obj("keyword", text, "type", kind[1]));
                    }
                }
            }
        }
        return Json.obj("resembleKeys", keys);
    }

    private static boolean has(List<JsonObject> keys, String text) {
        for (JsonObject k : keys) {
            if (Store.str(k, "keyword").equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The matching users (first page only) and the matching videos and beats, paged from 0. */
    private static Object comprehensive(Req req) {
        Store store = req.store();
        String keyword = keyword(req);
        String viewer = req.userUid();
        int number = SvideoRoutes.pageNumber(req, 0);
        List<JsonObject> users = new ArrayList<>();
        if (number == 0) {
            for (JsonObject u : SvideoRoutes.slice(matches(store, USERS, keyword), 0, 3)) {
                users.add(Json.obj("data", userEntry(store, u, viewer)));
            }
        }
        List<JsonObject> content = new ArrayList<>();
        for (String type : new String[]{VIDEOS, KNOWLEDGE}) {
            for (JsonObject r : matches(store, type, keyword)) {
                JsonObject data = contentEntry(store, type, r, viewer);
                content.add(Json.obj("id", Store.str(data, "id"), "type", type,
                        "recordGrade", Store.str(r, "recordGrade"), "data", data));
            }
        }
        content.sort(Comparator.comparingInt((JsonObject c) -> -heat(store, Store.str(c, "id"))));
        return Json.obj("userPage", Json.obj("content", users), "videoPage", Json.obj("totalElements", content.size(),
                "content", SvideoRoutes.slice(content, number, SvideoRoutes.pageSize(req))));
    }

    /** Results of one kind (searchType "1" videos, "2" users, "5" knowledge), paged from 0. */
    private static Object byType(Req req) {
        Store store = req.store();
        String keyword = keyword(req);
        String type = req.str("searchType", "");
        if (!type.equals(USERS) && !type.equals(VIDEOS) && !type.equals(KNOWLEDGE)) {
            throw new ApiError(ApiError.BAD_PARAMS, "搜索类型不正确");
        }
        String viewer = req.userUid();
        List<JsonObject> content = new ArrayList<>();
        for (JsonObject r : matches(store, type, keyword)) {
            JsonObject data;
            if (type.equals(USERS)) {
                data = userEntry(store, r, viewer);
            } else if (type.equals(VIDEOS)) {
                data = Json.pick(contentEntry(store, type, r, viewer), "vid", "uid", "title", "userName",
                        "staticCover", "praiseNum");
                data.addProperty("teacherHeadImage", head(store.find("users", "uid", Store.str(r, "uid"))));
            } else {
                data = KnowledgeRoutes.beatItem(store, r, viewer);
            }
            content.add(Json.obj("id", entryId(type, r), "data", data));
        }
        return Json.obj("resultData", Json.obj("totalElements", content.size(),
                "content", SvideoRoutes.slice(content, SvideoRoutes.pageNumber(req, 0), SvideoRoutes.pageSize(req))));
    }

    /** One more opening of a search result; the id must name an entry. */
    private static Object heat(Req req) {
        Store store = req.store();
        String id = req.need("syninfoId");
        String key = id.length() > 2 ? id.substring(2) : "";
        boolean known = id.startsWith("u:") ? store.find("users", "uid", key) != null
                : id.startsWith("v:") ? store.find("svideos", "vid", key, "visible", "1") != null
                : id.startsWith("b:") && store.find("knowledgeBeats", "bid", key) != null;
        if (!known) {
            throw new ApiError(ApiError.NOT_FOUND, "搜索结果不存在");
        }
        store.add("searchHeats", Json.obj("syninfoId", id, "uid", req.userUid(), "time", SvideoRoutes.now()));
        return Json.obj("heat", heat(store, id));
    }
}
