// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Short videos of the other version: the recommended feed, one video, the feed of followed users,
 * recommended accounts, likes, follows, comments and replies (and their likes), play records,
 * shares, reports, one's own videos (list, delete, visibility) and liked videos, and the player's
 * STS token.
 *
 * Records: "svideos" {vid, mediaId, uid, title, staticCover, location, visible "1" public / "0"
 * private, createTime}; "svideoPraises" {uid, vid}; "follows" {uid, targetUid} (shared with the
 * profile areas); "svideoComments" {cid, vid, uid, refUid, pid ("" for a comment, the comment's cid
 * for a reply), buid, content, createTime}; "commentPraises" {uid, cid}; "svideoPlays" {uid, vid,
 * recordGrade, time}; "svideoShares" {sid, vid, uid, createTime}; "reportTypes" {rid, type ("1"
 * content, "3" account), typeName}; "reports" {reportId, uid, type ("1" video, "2" user, "3"
 * knowledge item), relateid, rid, reason, files, createTime}. Every count a reply shows is counted
 * from these records. Authors are "users" records; the other version reads userType ("2" teacher),
 * teacherGrade, sign, and sex as "1"/"2" from them.
 *
 * Paging: the page map {"pageNumber", "pageSize"}; the feed, comments and one's own lists count
 * pages from 1, the followed feed and the recommended accounts from 0 (as their screens send).
 */
public class SvideoRoutes implements Routes {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(CollegeServer server) {
        server.route("recommendca/queryRecommendByPage", req -> recommendPage(req));
        server.route("recommendca/videoPlay", req -> videoPlay(req));
        server.route("recommendca/videoPlayRecord", req -> playRecord(req));
        server.route("recommenda/videoPraise", req -> videoPraise(req));
        server.route("recommenda/attentDynamic", req -> attentDynamic(req));
        server.route("recommendca/recommendAttent", req -> recommendAttent(req));
        server.route("recommendca/commentPage", req -> commentPage(req));
        server.route("recommendca/commentChildList", req -> commentChildList(req));
        server.route("recommenda/comment", req -> comment(req));
        server.route("recommenda/commentPraise", req -> commentPraise(req));
        server.route("recommendca/videoShare", req -> videoShare(req));
        server.route("usera/delSvideo", req -> delete(req));
        server.route("usera/modSvideoAuthority", req -> visibility(req));
        server.route("commonca/reportTypeList", req -> reportTypes(req));
        server.route("commonca/report", req -> report(req));
        // Paths other areas read too; registered here unless an area listed earlier has them.
        shared(server, "usera/attention", req -> attention(req));
        shared(server, "usera/personalSvideo", req -> personalSvideo(req));
        shared(server, "usera/personalLike", req -> personalLike(req));
        shared(server, "common/getPlayToken", req -> playToken(req));
    }

    private static void shared(CollegeServer server, String path, Route route) {
        if (!server.routed(path)) {
            server.route(path, route);
        }
    }

    // ---- shapes ----

    /** The other version's sex: "1" male, "2" female, "0" unknown. */
    static String sex(JsonObject user) {
        String s = Store.str(user, "sex");
        return s.equals("男") || s.equals("1") ? "1" : s.equals("女") || s.equals("2") ? "2" : "0";
    }

    static String userType(JsonObject user) {
        String t = Store.str(user, "userType");
        return t.isEmpty() ? "1" : t;
    }

    static boolean follows(Store store, String uid, String targetUid) {
        return !uid.isEmpty() && store.find("follows", "uid", uid, "targetUid", targetUid) != null;
    }

    static int fans(Store store, String uid) {
        return store.where("follows", "targetUid", uid).size();
    }

    /** The public videos of a user. */
    static List<JsonObject> publicVideos(Store store, String uid) {
        return store.where("svideos", "uid", uid, "visible", "1");
    }

    /** A knowledge item count of the author, from the knowledge records that name their author's uid. */
    static int knowledgeCount(Store store, String uid) {
        return store.where("knowledges", "uid", uid).size();
    }

    /**
     * A video as the works lists, the liked list and the player read it (OtherWorkResult.ListBean,
     * SvideoPlayResult), for the viewer (uid or "").
     */
    public static JsonObject videoItem(Store store, String viewer, JsonObject video) {
        String vid = Store.str(video, "vid");
        String author = Store.str(video, "uid");
        JsonObject user = store.find("users", "uid", author);
        return Json.obj("vid", vid, "mediaId", Store.str(video, "mediaId"), "uid", author,
                "userName", Store.str(user, "nickName"), "headImage", Store.str(user, "headImgPath"),
                "userType", userType(user), "teacherGrade", Store.str(user, "teacherGrade"),
                "title", Store.str(video, "title"), "staticCover", Store.str(video, "staticCover"),
                "visible", Store.str(video, "visible"),
                "attent", follows(store, viewer, author) ? "1" : "0",
                "praise", !viewer.isEmpty() && store.find("svideoPraises", "uid", viewer, "vid", vid) != null ? "1" : "0",
                "praiseNum", String.valueOf(store.where("svideoPraises", "vid", vid).size()),
                "commentNum", String.valueOf(store.where("svideoComments", "vid", vid).size()),
                "shareNum", String.valueOf(store.where("svideoShares", "vid", vid).size()),
                "watchNum", String.valueOf(store.where("svideoPlays", "vid", vid).size()),
                "knoledgeNum", String.valueOf(knowledgeCount(store, author)));
    }

    /** A video of the recommended feed (RecommendResult.ListBean): the video and its author. */
    static JsonObject feedItem(Store store, String viewer, JsonObject video) {
        JsonObject o = videoItem(store, viewer, video);
        String author = Store.str(video, "uid");
        JsonObject user = store.find("users", "uid", author);
        int received = 0;
        for (JsonObject v : store.where("svideos", "uid", author)) {
            received += store.where("svideoPraises", "vid", Store.str(v, "vid")).size();
        }
        o.addProperty("videoType", "1");
        o.addProperty("playUrl", "");
        o.addProperty("location", Store.str(video, "location"));
        o.addProperty("recordGrade", Store.str(video, "recordGrade"));
        o.addProperty("accountNumber", Store.str(user, "phoneNum"));
        o.addProperty("sign", Store.str(user, "sign"));
        o.addProperty("sex", sex(user));
        o.addProperty("age", "");
        o.addProperty("city", Store.str(user, "city"));
        o.addProperty("attentNum", String.valueOf(store.where("follows", "uid", author).size()));
        o.addProperty("fansNum", String.valueOf(fans(store, author)));
        o.addProperty("likeNum", String.valueOf(store.where("svideoPraises", "uid", author).size()));
        o.addProperty("opusNum", String.valueOf(publicVideos(store, author).size()));
        o.addProperty("studyNum", "0");
        o.addProperty("userPraiseNum", String.valueOf(received));
        return o;
    }

    /** {pages, total, list} of a page of items (pageNumber counted from 1). */
    static JsonObject pageReply(Req req, List<JsonObject> items) {
        int size = pageSize(req);
        return Json.obj("pages", (items.size() + size - 1) / size, "total", items.size(),
                "list", slice(items, pageNumber(req, 1) - 1, size));
    }

    static int pageNumber(Req req, int first) {
        long n = Store.str(req.obj("page"), "pageNumber").isEmpty() ? first : Store.num(req.obj("page"), "pageNumber");
        return (int) Math.max(n, first);
    }

    static int pageSize(Req req) {
        long n = Store.num(req.obj("page"), "pageSize");
        return n < 1 ? 10 : (int) n;
    }

    /** The index-th page (from 0) of the list; empty past the end. */
    static <T> List<T> slice(List<T> all, int index, int size) {
        long from = (long) index * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The video, or 404; a private one only for its author. */
    static JsonObject video(Req req, String vid, String viewer) {
        JsonObject video = vid == null || vid.isEmpty() ? null : req.store().find("svideos", "vid", vid);
        if (video == null) {
            throw new ApiError(ApiError.NOT_FOUND, "视频不存在或已删除");
        }
        if (!"1".equals(Store.str(video, "visible")) && !Store.str(video, "uid").equals(viewer)) {
            throw new ApiError(ApiError.FORBIDDEN, "作者已将该视频设为私密");
        }
        return video;
    }

    private static JsonObject ownVideo(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject video = video(req, req.need("vid"), uid);
        if (!Store.str(video, "uid").equals(uid)) {
            throw new ApiError(ApiError.FORBIDDEN, "只能管理自己的作品");
        }
        return video;
    }

    private static boolean banned(Store store, String uid) {
        return "true".equals(Store.str(store.find("users", "uid", uid), "banned"));
    }

    // ---- videos ----

    private static Object recommendPage(Req req) {
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : Views.newestFirst(req.store().where("svideos", "visible", "1"), "createTime")) {
            if (!banned(req.store(), Store.str(v, "uid"))) {
                items.add(feedItem(req.store(), viewer, v));
            }
        }
        return pageReply(req, items);
    }

    private static Object videoPlay(Req req) {
        String viewer = req.userUid();
        return videoItem(req.store(), viewer, video(req, req.need("vid"), viewer));
    }

    private static Object playRecord(Req req) {
        String viewer = req.userUid();
        video(req, req.need("vid"), viewer);
        req.store().add("svideoPlays", Json.obj("uid", viewer, "vid", req.str("vid"),
                "recordGrade", req.str("recordGrade", ""), "time", now()));
        return new JsonObject();
    }

    /** Likes the video, or takes the like back when the caller already likes it. */
    private static Object videoPraise(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        String vid = Store.str(req.obj("praise"), "vid");
        video(req, vid, uid);
        boolean liked = req.store().removeWhere("svideoPraises", "uid", uid, "vid", vid) == 0;
        if (liked) {
            req.store().add("svideoPraises", Json.obj("uid", uid, "vid", vid, "time", now()));
        }
        return Json.obj("praise", liked ? "1" : "0");
    }

    private static Object delete(Req req) {
        JsonObject video = ownVideo(req);
        req.store().all("svideos").remove(video);
        return new JsonObject();
    }

    private static Object visibility(Req req) {
        JsonObject video = ownVideo(req);
        String visible = req.str("visible", "");
        if (!visible.equals("0") && !visible.equals("1")) {
            throw new ApiError(ApiError.BAD_PARAMS, "visible不正确");
        }
        video.addProperty("visible", visible);
        return new JsonObject();
    }

    private static Object personalSvideo(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : Views.newestFirst(req.store().where("svideos", "uid", uid), "createTime")) {
            items.add(videoItem(req.store(), uid, v));
        }
        return pageReply(req, items);
    }

    /** The videos the caller likes that they may still watch, latest like first. */
    private static Object personalLike(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject like : Views.newestFirst(req.store().where("svideoPraises", "uid", uid), "time")) {
            JsonObject v = req.store().find("svideos", "vid", Store.str(like, "vid"));
            if (v != null && ("1".equals(Store.str(v, "visible")) || Store.str(v, "uid").equals(uid))) {
                items.add(videoItem(req.store(), uid, v));
            }
        }
        return pageReply(req, items);
    }

    // ---- people ----

    /** Follows the user named attentId, or stops following when the caller already does. */
    private static Object attention(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        String target = req.need("attentId");
        if (req.store().find("users", "uid", target) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        if (target.equals(uid)) {
            throw new ApiError(ApiError.BAD_PARAMS, "不能关注自己");
        }
        boolean following = req.store().removeWhere("follows", "uid", uid, "targetUid", target) == 0;
        if (following) {
            req.store().add("follows", Json.obj("uid", uid, "targetUid", target, "time", now()));
        }
        return Json.obj("attention", following ? "1" : "0");
    }

    /** Users the caller may want to follow: others, not banned, most followed first. */
    private static List<JsonObject> others(Store store, String viewer) {
        List<JsonObject> users = store.where("users", u -> !Store.str(u, "uid").equals(viewer)
                && !"true".equals(Store.str(u, "banned")));
        users.sort((a, b) -> {
            int x = fans(store, Store.str(b, "uid")) - fans(store, Store.str(a, "uid"));
            return x != 0 ? x : publicVideos(store, Store.str(b, "uid")).size() - publicVideos(store, Store.str(a, "uid")).size();
        });
        return users;
    }

    /** The followed users' public videos (page from 0) and accounts not yet followed that have videos. */
    private static Object attentDynamic(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        Store store = req.store();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject v : Views.newestFirst(store.where("svideos", "visible", "1"), "createTime")) {
            String author = Store.str(v, "uid");
            if (follows(store, uid, author) && !banned(store, author)) {
                JsonObject item = videoItem(store, uid, v);
                JsonObject o = Json.pick(item, "vid", "mediaId", "uid", "userName", "headImage", "title",
                        "staticCover", "praiseNum", "commentNum", "watchNum");
                o.addProperty("recordGrade", Store.str(v, "recordGrade"));
                o.addProperty("fansNum", String.valueOf(fans(store, author)));
                videos.add(o);
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : others(store, uid)) {
            String other = Store.str(u, "uid");
            if (!follows(store, uid, other) && !publicVideos(store, other).isEmpty() && users.size() < 10) {
                users.add(Json.obj("data", Json.obj("uid", other, "nickName", Store.str(u, "nickName"),
                        "headImage", Store.str(u, "headImgPath"), "attention", "0",
                        "opusNum", String.valueOf(publicVideos(store, other).size()),
                        "fansNum", String.valueOf(fans(store, other)))));
            }
        }
        return Json.obj("videoPage", Json.obj("total", videos.size(),
                        "list", slice(videos, pageNumber(req, 0), pageSize(req))),
                "recommendUser", Json.obj("content", users));
    }

    /** Accounts to follow, most followed first, with whether the caller follows each (page from 0). */
    private static Object recommendAttent(Req req) {
        String viewer = req.userUid();
        List<JsonObject> content = new ArrayList<>();
        for (JsonObject u : others(req.store(), viewer)) {
            String uid = Store.str(u, "uid");
            content.add(Json.obj("data", Json.obj("uid", uid, "nickName", Store.str(u, "nickName"),
                    "headImage", Store.str(u, "headImgPath"), "sign", Store.str(u, "sign"), "sex", sex(u),
                    "attention", follows(req.store(), viewer, uid) ? "1" : "0")));
        }
        return Json.obj("resultData", Json.obj("totalElements", content.size(),
                "content", slice(content, pageNumber(req, 0), pageSize(req))));
    }

    // ---- comments ----

    private static JsonObject reply(Store store, String viewer, JsonObject c) {
        JsonObject user = store.find("users", "uid", Store.str(c, "uid"));
        String cid = Store.str(c, "cid");
        return Json.obj("cid", cid, "pid", Store.str(c, "pid"), "uid", Store.str(c, "uid"),
                "userName", Store.str(user, "nickName"), "headImage", Store.str(user, "headImgPath"),
                "content", Store.str(c, "content"), "createTime", Store.str(c, "createTime"),
                "praiseNum", store.where("commentPraises", "cid", cid).size(),
                "praiseStatus", !viewer.isEmpty() && store.find("commentPraises", "uid", viewer, "cid", cid) != null ? "1" : "0");
    }

    private static List<JsonObject> replies(Store store, String cid) {
        return Views.newestFirst(store.where("svideoComments", "pid", cid), "createTime");
    }

    /** A video's comments, newest first (page from 1), each with its first two replies. */
    private static Object commentPage(Req req) {
        String viewer = req.userUid();
        String vid = req.need("vid");
        video(req, vid, viewer);
        Store store = req.store();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : Views.newestFirst(store.where("svideoComments", "vid", vid, "pid", ""), "createTime")) {
            JsonObject o = reply(store, viewer, c);
            o.remove("pid");
            o.addProperty("praiseNum", String.valueOf(o.get("praiseNum").getAsInt()));
            o.addProperty("vid", vid);
            o.addProperty("refUid", Store.str(c, "refUid"));
            List<JsonObject> children = replies(store, Store.str(c, "cid"));
            List<JsonObject> first = new ArrayList<>();
            for (JsonObject child : slice(children, 0, 2)) {
                first.add(reply(store, viewer, child));
            }
            o.addProperty("childNum", children.size());
            o.add("childPage", Json.obj("pageNum", 1, "pageSize", 2, "list", first));
            o.addProperty("addComment", false);
            items.add(o);
        }
        return Json.obj("total", items.size(), "list", slice(items, pageNumber(req, 1) - 1, pageSize(req)));
    }

    private static Object commentChildList(Req req) {
        String viewer = req.userUid();
        String pid = req.need("pid");
        if (req.store().find("svideoComments", "cid", pid, "pid", "") == null) {
            throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : replies(req.store(), pid)) {
            items.add(reply(req.store(), viewer, c));
        }
        int size = pageSize(req);
        return Json.obj("total", items.size(), "pageSize", size,
                "list", slice(items, pageNumber(req, 1) - 1, size));
    }

    /** A comment (parent "1") or a reply under the comment pid (parent "0"); returns it as a reply row. */
    private static Object comment(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject in = req.obj("comment");
        String vid = Store.str(in, "vid");
        JsonObject video = video(req, vid, uid);
        String content = Store.str(in, "content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "评论内容不能为空");
        }
        String pid = "";
        if ("0".equals(Store.str(in, "parent"))) {
            pid = Store.str(in, "pid");
            if (req.store().find("svideoComments", "cid", pid, "vid", vid, "pid", "") == null) {
                throw new ApiError(ApiError.NOT_FOUND, "回复的评论不存在");
            }
        }
        JsonObject c = req.store().add("svideoComments", Json.obj("cid", req.store().newId("c"), "vid", vid,
                "uid", uid, "refUid", Store.str(video, "uid"), "pid", pid, "buid", Store.str(in, "buid"),
                "content", content, "createTime", now()));
        return reply(req.store(), uid, c);
    }

    private static Object commentPraise(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        String cid = Store.str(req.obj("praise"), "cid");
        if (req.store().find("svideoComments", "cid", cid) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
        }
        boolean liked = req.store().removeWhere("commentPraises", "uid", uid, "cid", cid) == 0;
        if (liked) {
            req.store().add("commentPraises", Json.obj("uid", uid, "cid", cid));
        }
        return Json.obj("praiseStatus", liked ? "1" : "0");
    }

    // ---- share, report, player ----

    /** A share link of the video (a share record with its sid). */
    private static Object videoShare(Req req) {
        String viewer = req.userUid();
        String vid = req.need("vid");
        video(req, vid, viewer);
        String sid = req.store().newId("s");
        req.store().add("svideoShares", Json.obj("sid", sid, "vid", vid, "uid", viewer, "createTime", now()));
        return Json.obj("sid", sid, "shareUrl", "${base}/pages/share/video/" + vid + "?sid=" + sid);
    }

    private static Object reportTypes(Req req) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject t : req.store().where("reportTypes", "type", req.need("type"))) {
            data.add(Json.pick(t, "rid", "typeName"));
        }
        return Json.obj("data", data);
    }

    private static Object report(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject in = req.obj("report");
        String type = Store.str(in, "type");
        String relateid = Store.str(in, "relateid");
        String rid = Store.str(in, "rid");
        JsonObject reason = req.store().find("reportTypes", "rid", rid);
        if (rid.isEmpty() || reason == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "请选择违规类型");
        }
        if (relateid.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "举报对象不能为空");
        }
        if (type.equals("1")) {
            video(req, relateid, uid);
        } else if (type.equals("2")) {
            if (req.store().find("users", "uid", relateid) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
            }
        } else if (!type.equals("3")) {
            throw new ApiError(ApiError.BAD_PARAMS, "举报类型不正确");
        }
        String reportId = req.store().newId("r");
        List<String> files = new ArrayList<>();
        for (Req.Upload file : req.files.values()) {
            String path = "/upload/" + reportId + "-" + files.size() + "-" + file.fileName;
            req.server.putFile(path, file.bytes);
            files.add("${base}" + path);
        }
        req.store().add("reports", Json.obj("reportId", reportId, "uid", uid, "type", type, "relateid", relateid,
                "rid", rid, "typeName", Store.str(reason, "typeName"), "reason", Store.str(in, "reason"),
                "files", files, "createTime", now()));
        return new JsonObject();
    }

    /** A short-lived STS credential for the player (and the uploader), valid for an hour. */
    private static Object playToken(Req req) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // In this stub each credential field is random hex from SecureRandom, two hex digits per
        // byte, so 24 digits after the "STS." prefix, then 40 and 64. Nothing is asked of a
        // security token service, unlike real STS credentials, so these keys authenticate with no
        // cloud storage or media service.
        return Json.obj("accessKeyId", "STS." + token(12), "accessKeySecret", token(20),
                "securityToken", token(32), "expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
