// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The discover page of the other version: banners, recommended teachers (spokespersons), the
 * knowledge series list, offline activities (lists, detail, joining a free one, my activities
 * with their tickets) and the QR scanner's codes (web login, check-in at an activity).
 *
 * Records: "discoverBanners" {image, type ("1" none, "2" video, "3" user, "4" knowledge, "5" web
 * page, "6" apply, "7" offline activity), link}; teachers are "users" with userType "2" and a
 * truingPhoto; "offlines" {kid, uid (the organiser, a users record), title, introduction (HTML),
 * lateralCover, verticalCover (";"-separated), address, startTime, endTime ("yyyy-MM-dd HH:mm"),
 * forPeople, actualPrice (fen), surplusNum (places left; 100000 or more: no limit), saleNumber,
 * recommend, createTime}; an activity's status is counted from its times: "5" open, "6" going on,
 * "7" ended. A ticket is a paid "knowledgeOrders" record of kType "2" (KnowledgeRoutes; joining a
 * free one makes a paid order of amount 0) with its ticketCode, and signTime once checked in.
 * "webLogins" {code, state ("0" shown on the web page, "1" scanned, "2" confirmed), uid, token,
 * expires (millis)}.
 *
 * QR codes: "1:0:" + code is a web page's login code, scanned (state "1"); the reply's sweep
 * "1:1:" + code, sent back from the confirm screen, logs the web page in. "2:1:" + kid is the
 * check-in code shown at an activity: flag "0" asks (code "30002" when the caller has no ticket),
 * flag "1" checks in all the caller's tickets. "2:0:" + ticketCode is a ticket's own code, which
 * the activity's organiser scans to check that ticket in.
 */
public class DiscoverRoutes implements Routes {
    static final String NO_TICKET = "30002";
    private static final long WEB_LOGIN_MILLIS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(CollegeServer server) {
        server.route("discoverca/queryBannerList", req -> banners(req));
        server.route("discoverca/recomandTeacher", req -> teachers(req));
        server.route("discoverca/queryPageTeacher", req -> teachers(req));
        server.route("discoverca/knowledgeOffline", req -> offlines(req));
        server.route("discoverca/recommendKnowOffline", req -> recommendOfflines(req));
        server.route("discoverca/knowOfflineInfo", req -> offlineInfo(req));
        server.route("discoverca/myKnowledgeOffline", req -> myOfflines(req));
        server.route("discoverca/myKnowledgeOfflineInfo", req -> myOfflineInfo(req));
        server.route("sweepa/sweepCode", req -> sweep(req));
        // Paths other areas may have; registered here unless an area listed earlier has them.
        shared(server, "knowledgea/offlineParti", req -> join(req));
        shared(server, "precommendca/getKnowledge", req -> series(req));
    }

    private static void shared(CollegeServer server, String path, Route route) {
        if (!server.routed(path)) {
            server.route(path, route);
        }
    }

    // ---- for tests: what a web page showing a login code would do ----

    /** A new web login code as the web page shows it ("1:0:" + code), valid for five minutes. */
    public static String newWebLogin(Store store) {
        String code = token(12);
        store.add("webLogins", Json.obj("code", code, "state", "0", "uid", "", "token", "",
                "expires", System.currentTimeMillis() + WEB_LOGIN_MILLIS));
        return "1:0:" + code;
    }

    // ---- banners, teachers, series ----

    private static Object banners(Req req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : req.store().all("discoverBanners")) {
            items.add(Json.pick(b, "image", "type", "link"));
        }
        return Json.obj("resultData", items);
    }

    /** Teachers (userType "2") other than the caller, most followed first, with whether the caller follows each. */
    private static Object teachers(Req req) {
        Store store = req.store();
        String viewer = req.userUid();
        List<JsonObject> teachers = store.where("users", u -> "2".equals(Store.str(u, "userType"))
                && !"true".equals(Store.str(u, "banned")) && !Store.str(u, "uid").equals(viewer));
        teachers.sort(Comparator.comparingInt((JsonObject u) -> -SvideoRoutes.fans(store, Store.str(u, "uid"))));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject u : teachers) {
            String uid = Store.str(u, "uid");
            String photo = Store.str(u, "truingPhoto");
            items.add(Json.obj("uid", uid, "truingPhoto", photo.isEmpty() ? Store.str(u, "headImgPath") : photo,
                    "attention", SvideoRoutes.follows(store, viewer, uid) ? "1" : "0"));
        }
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("pages", page.get("pages"), "resultData", page.get("list"));
    }

    private static Object series(Req req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject k : Views.newestFirst(req.store().all("knowledges"), "createTime")) {
            items.add(Json.pick(k, "kid", "knowName", "cover"));
        }
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("pages", page.get("pages"), "list", page.get("list"));
    }

    // ---- offline activities ----

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "5" open, "6" going on, "7" ended, from the activity's times. */
    static String status(JsonObject offline) {
        long now = System.currentTimeMillis();
        if (now > millis(Store.str(offline, "endTime"))) {
            return "7";
        }
        return now >= millis(Store.str(offline, "startTime")) ? "6" : "5";
    }

    static JsonObject offline(Store store, String kid) {
        JsonObject o = kid == null || kid.isEmpty() ? null : store.find("offlines", "kid", kid);
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "活动不存在");
        }
        return o;
    }

    private static JsonObject listItem(JsonObject o) {
        JsonObject item = Json.pick(o, "kid", "title", "lateralCover", "verticalCover", "startTime");
        item.addProperty("adress", Store.str(o, "address"));
        item.addProperty("actualPrice", String.valueOf(Store.num(o, "actualPrice")));
        item.addProperty("saleNumber", String.valueOf(Store.num(o, "saleNumber")));
        item.addProperty("status", status(o));
        return item;
    }

    private static JsonObject listReply(Req req, List<JsonObject> offlines) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : offlines) {
            items.add(listItem(o));
        }
        return SvideoRoutes.pageReply(req, items);
    }

    /** Activities not ended first, soonest first; the ended after them. */
    private static List<JsonObject> bySchedule(List<JsonObject> offlines) {
        List<JsonObject> out = new ArrayList<>(offlines);
        out.sort(Comparator.comparing((JsonObject o) -> "7".equals(status(o)))
                .thenComparing(o -> Store.str(o, "startTime")));
        return out;
    }

    /** All activities; "desc": the newest published first; "createTime": those that start this month. */
    private static Object offlines(Req req) {
        List<JsonObject> all = req.store().all("offlines");
        if (req.str("desc") != null) {
            return listReply(req, Views.newestFirst(all, "createTime"));
        }
        if (req.str("createTime") != null) {
            String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
            return listReply(req, bySchedule(req.store().where("offlines", o -> Store.str(o, "startTime").startsWith(month))));
        }
        return listReply(req, bySchedule(all));
    }

    private static Object recommendOfflines(Req req) {
        return listReply(req, bySchedule(req.store().where("offlines",
                o -> "1".equals(Store.str(o, "recommend")) && !"7".equals(status(o)))));
    }

    /** The caller's tickets (paid orders) of the activity. */
    private static List<JsonObject> tickets(Store store, String uid, String kid) {
        return uid.isEmpty() ? new ArrayList<>()
                : store.where("knowledgeOrders", "uid", uid, "kType", "2", "kid", kid, "payStatus", KnowledgeRoutes.PAID);
    }

    private static Object offlineInfo(Req req) {
        Store store = req.store();
        String viewer = req.userUid();
        JsonObject o = offline(store, req.need("kid"));
        String organiser = Store.str(o, "uid");
        JsonObject teacher = organiser.isEmpty() ? null : store.find("users", "uid", organiser);
        JsonObject reply = Json.pick(o, "kid", "uid", "title", "introduction", "lateralCover", "address",
                "startTime", "endTime", "forPeople");
        reply.addProperty("actualPrice", String.valueOf(Store.num(o, "actualPrice")));
        reply.addProperty("saleNumber", String.valueOf(Store.num(o, "saleNumber")));
        reply.addProperty("surplusNum", String.valueOf(Store.num(o, "surplusNum")));
        reply.addProperty("status", status(o));
        reply.addProperty("isPay", tickets(store, viewer, Store.str(o, "kid")).isEmpty() ? "0" : "1");
        reply.addProperty("isAttent", SvideoRoutes.follows(store, viewer, organiser) ? "1" : "0");
        reply.addProperty("teacherNickName", Store.str(teacher, "nickName"));
        reply.addProperty("teacherHeadImg", Store.str(teacher, "headImgPath"));
        reply.addProperty("teacherIntruduction", Store.str(teacher, "sign"));
        return reply;
    }

    /** Joins a free activity: a ticket (a paid order of amount 0) and one place taken. */
    private static Object join(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject o = offline(store, req.need("kid"));
        String kid = Store.str(o, "kid");
        if (Store.num(o, "actualPrice") > 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "该活动需购买门票");
        }
        if ("7".equals(status(o))) {
            throw new ApiError(ApiError.CONFLICT, "活动已结束");
        }
        if (!tickets(store, uid, kid).isEmpty()) {
            throw new ApiError(ApiError.CONFLICT, "您已报名该活动");
        }
        if (Store.num(o, "surplusNum") < 1) {
            throw new ApiError(ApiError.CONFLICT, "名额已满");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + store.newId("");
        String now = SvideoRoutes.now();
        store.add("knowledgeOrders", Json.obj("orderNo", orderNo, "uid", uid, "kType", "2", "kid", kid, "bid", "",
                "count", 1, "knowledgeName", Store.str(o, "title"), "lateralCover", Store.str(o, "lateralCover"),
                "orderAmount", 0, "couponAmount", 0, "payAmount", 0, "crid", "", "payType", "",
                "payStatus", KnowledgeRoutes.PAID, "createTime", now, "payTime", now, "ticketCode", token(4)));
        o.addProperty("surplusNum", String.valueOf(Store.num(o, "surplusNum") - 1));
        o.addProperty("saleNumber", String.valueOf(Store.num(o, "saleNumber") + 1));
        return Json.obj("orderNo", orderNo);
    }

    /** A ticket's state as my activities read it: "3" to attend, "6" checked in. */
    private static String ticketState(JsonObject order) {
        return Store.str(order, "signTime").isEmpty() ? KnowledgeRoutes.PAID : "6";
    }

    private static JsonObject ticketItem(Store store, JsonObject order) {
        JsonObject o = offline(store, Store.str(order, "kid"));
        JsonObject organiser = store.find("users", "uid", Store.str(o, "uid"));
        JsonObject item = Json.pick(order, "kid", "orderNo", "createTime");
        item.addProperty("title", Store.str(o, "title"));
        item.addProperty("lateralCover", Store.str(o, "lateralCover").split(";")[0]);
        item.addProperty("headImage", Store.str(organiser, "headImgPath"));
        item.addProperty("nickName", Store.str(organiser, "nickName"));
        item.addProperty("address", Store.str(o, "address"));
        item.addProperty("startTime", Store.str(o, "startTime"));
        for (String f : new String[]{"orderAmount", "couponAmount", "payAmount"}) {
            item.addProperty(f, String.valueOf(Store.num(order, f)));
        }
        item.addProperty("payStatus", ticketState(order));
        return item;
    }

    /** The caller's tickets, newest first; status "3" those to attend, "6" those checked in. */
    private static Object myOfflines(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        String status = req.str("status", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject order : Views.newestFirst(store.where("knowledgeOrders", "uid", uid, "kType", "2",
                "payStatus", KnowledgeRoutes.PAID), "createTime")) {
            if (status.isEmpty() || status.equals(ticketState(order))) {
                items.add(ticketItem(store, order));
            }
        }
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("total", page.get("total"), "list", page.get("list"));
    }

    private static Object myOfflineInfo(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject order = store.find("knowledgeOrders", "orderNo", req.need("orderNo"), "uid", uid, "kType", "2",
                "payStatus", KnowledgeRoutes.PAID);
        if (order == null) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        JsonObject item = ticketItem(store, order);
        item.addProperty("ticketCode", Store.str(order, "ticketCode"));
        item.addProperty("qrcode", "2:0:" + Store.str(order, "ticketCode"));
        return item;
    }

    // ---- QR codes ----

    private static Object sweep(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        String sweep = req.need("sweep");
        String body = sweep.length() > 4 ? sweep.substring(4) : "";
        if (sweep.startsWith("1:0:") || sweep.startsWith("1:1:")) {
            return webLogin(req, uid, sweep.startsWith("1:1:"), body);
        }
        if (sweep.startsWith("2:1:")) {
            return arrive(store, uid, body, "1".equals(req.str("flag", "0")));
        }
        if (sweep.startsWith("2:0:")) {
            return checkTicket(store, uid, body);
        }
        throw new ApiError(ApiError.BAD_PARAMS, "无法识别的二维码");
    }

    /** Scanning a web page's login code, then confirming it from the app, logs the page in as the caller. */
    private static Object webLogin(Req req, String uid, boolean confirm, String code) {
        JsonObject login = code.isEmpty() ? null : req.store().find("webLogins", "code", code);
        if (login == null || Store.num(login, "expires") < System.currentTimeMillis()) {
            throw new ApiError(ApiError.NOT_FOUND, "二维码已失效，请刷新网页后重新扫描");
        }
        String state = Store.str(login, "state");
        if (!confirm) {
            if (!"0".equals(state)) {
                throw new ApiError(ApiError.CONFLICT, "二维码已被扫描");
            }
            login.addProperty("state", "1");
            login.addProperty("uid", uid);
            return Json.obj("code", "0", "sweep", "1:1:" + code);
        }
        if (!"1".equals(state) || !uid.equals(Store.str(login, "uid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "请重新扫描网页上的二维码");
        }
        login.addProperty("state", "2");
        login.addProperty("token", req.server.openSession(uid));
        return Json.obj("code", "0", "sweep", "登录成功");
    }

    private static JsonObject signIn(List<JsonObject> orders) {
        long count = 0;
        for (JsonObject order : orders) {
            order.addProperty("signTime", SvideoRoutes.now());
            count += Math.max(1, Store.num(order, "count"));
        }
        return Json.obj("code", "0", "orderNum", String.valueOf(count));
    }

    /** The activity's check-in code: flag "0" asks, flag "1" checks in every ticket of the caller not yet checked in. */
    private static Object arrive(Store store, String uid, String kid, boolean checkIn) {
        JsonObject o = kid.isEmpty() ? null : store.find("offlines", "kid", kid);
        if (o == null) {
            throw new ApiError(ApiError.NOT_FOUND, "二维码无效");
        }
        if ("7".equals(status(o))) {
            throw new ApiError(ApiError.CONFLICT, "活动已结束");
        }
        String title = Store.str(o, "title");
        List<JsonObject> tickets = tickets(store, uid, kid);
        if (tickets.isEmpty()) {
            if (checkIn) {
                throw new ApiError(ApiError.FORBIDDEN, "您还未报名该活动");
            }
            return Json.obj("code", NO_TICKET, "kid", kid, "sweep", "您还未报名「" + title + "」，是否查看活动详情？");
        }
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject t : tickets) {
            if (Store.str(t, "signTime").isEmpty()) {
                open.add(t);
            }
        }
        if (open.isEmpty()) {
            throw new ApiError(ApiError.CONFLICT, "您已签到，无须重复签到");
        }
        if (!checkIn) {
            return Json.obj("code", "0", "kid", kid, "sweep", title);
        }
        JsonObject reply = signIn(open);
        reply.addProperty("kid", kid);
        reply.addProperty("sweep", "「" + title + "」签到成功");
        return reply;
    }

    /** A ticket's own code: the activity's organiser checks it in. */
    private static Object checkTicket(Store store, String uid, String ticketCode) {
        JsonObject order = ticketCode.isEmpty() ? null
                : store.find("knowledgeOrders", "ticketCode", ticketCode, "kType", "2", "payStatus", KnowledgeRoutes.PAID);
        if (order == null) {
            throw new ApiError(ApiError.NOT_FOUND, "票券无效");
        }
        JsonObject o = offline(store, Store.str(order, "kid"));
        if (!uid.equals(Store.str(o, "uid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "只有活动主办方可以核验票券");
        }
        if (!Store.str(order, "signTime").isEmpty()) {
            throw new ApiError(ApiError.CONFLICT, "该票券已签到");
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(order);
        JsonObject reply = signIn(one);
        reply.addProperty("kid", Store.str(o, "kid"));
        reply.addProperty("sweep", "「" + Store.str(o, "title") + "」签到成功");
        return reply;
    }

    /** Random upper-case hex of the given number of bytes. */
    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }
}
