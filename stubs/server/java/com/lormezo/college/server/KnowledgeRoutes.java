// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Knowledge items of the other version: a knowledge series (kid) has chapters (cid) and beats
 * (bid, the playable sections); its detail, play authorisation and play records, likes, comments,
 * shares that earn a coupon, a teacher's items, the selected items, chapters and sections; and
 * buying a series or tickets of an offline activity with a coupon.
 *
 * Records: "knowledges" {kid, uid (the teacher, a users record), knowName, cover, serial ("0" not
 * serial, "1" serial, "2" finished), typeName, knowledgeIntroduce, price (fen), starLevel,
 * recommend, selected, createTime}; "knowledgeChapters" {cid, kid, chapterName, verticalCover};
 * "knowledgeBeats" {bid, kid, cid, title, introduction, lateralCover, verticalCover (";"-separated),
 * type ("1" video, "2" audio), charge ("0" free, "1" paid), duration (ms), mediaId, watchNum (plays
 * before the records), createTime}; "knowledgeComments" {kcid, kid, bid, uid, content, starLevel,
 * parent, createTime}; "knowledgePraises" {uid, kid, bid, refUid, time}; "knowledgePlays" {uid, kid,
 * bid, watchLenth (ms, the furthest point), times, time}; "knowledgeShares" {sid, uid, kid, bid,
 * unpacked, createTime}.
 *
 * Coupons: "couponTemplates" {cid, coupType, coupName, typeName, voucher, kType, coupAmount,
 * coupDiscount, voucherUsedMoney, days, shareReward ("1": the coupon a share earns), coupPic};
 * "coupons" {crid, cid, uid, state ("2" to be used, "1" used, "3" expired — the codes the coupon
 * lists send), coupType (2 voucher, 3 discount, 4 full reduction, 5 gift), coupName, typeName,
 * voucher ("1" general, "2" for one item: kid), kType ("" any, "1" knowledge, "2" offline), kid,
 * coupAmount (fen), coupDiscount (e.g. "8.5" = 85%), voucherUsedMoney (fen, least order amount),
 * startDate, endDate ("yyyy-MM-dd"), usedOrderNo}.
 *
 * Orders: "knowledgeOrders" {orderNo, uid, kType ("1" knowledge series, "2" offline activity),
 * kid, bid, count, knowledgeName, lateralCover, orderAmount, couponAmount, payAmount (fen), crid,
 * payType ("" none yet, "1" Alipay, "2" WeChat), payStatus ("1" unpaid, "3" paid), createTime,
 * payTime, ticketCode (offline, when paid)}. An offline activity's price and places are read from
 * "offlines" {kid, title, lateralCover, actualPrice (fen), surplusNum, saleNumber}. The payment
 * queries answer unpaid until a test calls CollegeServer.markPaid(orderNo), which settles the
 * order: paid, its coupon used, the offline places taken.
 */
public class KnowledgeRoutes implements Routes {
    static final String UNPAID = "1";
    static final String PAID = "3";
    static final String COUPON_TO_USE = "2";
    static final String COUPON_USED = "1";

    @Override
    public void register(CollegeServer server) {
        server.route("recommendca/beatInfo", req -> beatInfo(req));
        server.route("recommendca/playAuth", req -> playAuth(req));
        server.route("recommendca/knowledgePlayRecord", req -> playRecord(req));
        server.route("knowledgea/knowledgePraise", req -> praise(req));
        server.route("knowledgea/commentInit", req -> commentInit(req));
        server.route("knowledgea/commentPage", req -> commentPage(req));
        server.route("knowledgea/knowledgeComment", req -> comment(req));
        server.route("recommendca/knowledgeShare", req -> share(req));
        server.route("recommendca/unpackCoupon", req -> unpackCoupon(req));
        server.route("recommendca/teacherKnowledge", req -> teacherKnowledge(req));
        server.route("recommendca/teacherShare", req -> teacherShare(req));
        server.route("precommendca/getKnowledgeChapter", req -> chapters(req));
        server.route("precommendca/getKnowledgeBeat", req -> beats(req));
        server.route("knowledgea/couponSelectList", req -> couponSelectList(req));
        server.route("knowledgea/addOrder", req -> addOrder(req));
        // Pay types: "2" WeChat, "1" Alipay; the prepay data has the shape of wx/app and ali/app.
        server.route("knowledgea/wxPay", req -> OrderRoutes.wxPay(req, unpaidOrder(req), "2"));
        server.route("knowledgea/aliPay", req -> {
            JsonObject order = unpaidOrder(req);
            return OrderRoutes.aliPay(order, "1", Store.str(order, "orderNo"), Store.num(order, "payAmount"),
                    Store.str(order, "knowledgeName"));
        });
        server.route("knowledgea/payQuery", req -> payQuery(req));
        // Paths the discover area reads too; registered here unless an area listed earlier has them.
        shared(server, "discoverca/knowledgeSelection", req -> selection(req));
        shared(server, "discoverca/knowledgeSelectionPage", req -> selectionPage(req));
    }

    private static void shared(CollegeServer server, String path, Route route) {
        if (!server.routed(path)) {
            server.route(path, route);
        }
    }

    // ---- records and shapes (for other areas too) ----

    static JsonObject knowledge(Store store, String kid) {
        JsonObject k = kid == null || kid.isEmpty() ? null : store.find("knowledges", "kid", kid);
        if (k == null) {
            throw new ApiError(ApiError.NOT_FOUND, "知识不存在");
        }
        return k;
    }

    static JsonObject beat(Store store, String kid, String bid) {
        JsonObject b = bid == null || bid.isEmpty() ? null : store.find("knowledgeBeats", "bid", bid);
        if (b == null || (kid != null && !kid.isEmpty() && !kid.equals(Store.str(b, "kid")))) {
            throw new ApiError(ApiError.NOT_FOUND, "知识不存在");
        }
        return b;
    }

    /** Whether the user has a paid order for the knowledge series. */
    static boolean bought(Store store, String uid, String kid) {
        return !uid.isEmpty() && store.find("knowledgeOrders", "uid", uid, "kType", "1", "kid", kid, "payStatus", PAID) != null;
    }

    static long watchNum(Store store, JsonObject beat) {
        long n = Store.num(beat, "watchNum");
        for (JsonObject p : store.where("knowledgePlays", "bid", Store.str(beat, "bid"))) {
            n += Math.max(1, Store.num(p, "times"));
        }
        return n;
    }

    static int commentNum(Store store, JsonObject beat) {
        return store.where("knowledgeComments", "bid", Store.str(beat, "bid")).size();
    }

    /** The average star level of the series' comments ("4.5"), or the seeded level without any. */
    static String starLevel(Store store, JsonObject knowledge) {
        List<JsonObject> comments = store.where("knowledgeComments", "kid", Store.str(knowledge, "kid"));
        if (comments.isEmpty()) {
            String s = Store.str(knowledge, "starLevel");
            return s.isEmpty() ? "0" : s;
        }
        double sum = 0;
        for (JsonObject c : comments) {
            sum += Double.parseDouble(Store.str(c, "starLevel").isEmpty() ? "0" : Store.str(c, "starLevel"));
        }
        return String.format(Locale.ROOT, "%.1f", sum / comments.size());
    }

    /** A beat as the knowledge lists read it: {kid,bid,title,introduction,lateralCover,type,praise,praiseNum,commentNum,watchNum}. */
    static JsonObject beatItem(Store store, JsonObject beat, String viewer) {
        JsonObject o = Json.pick(beat, "kid", "bid", "title", "introduction", "lateralCover", "type");
        String bid = Store.str(beat, "bid");
        o.addProperty("praise", !viewer.isEmpty() && store.find("knowledgePraises", "uid", viewer, "bid", bid) != null ? "1" : "0");
        o.addProperty("praiseNum", String.valueOf(store.where("knowledgePraises", "bid", bid).size()));
        o.addProperty("commentNum", String.valueOf(commentNum(store, beat)));
        o.addProperty("watchNum", String.valueOf(watchNum(store, beat)));
        return o;
    }

    private static List<JsonObject> beatItems(Store store, List<JsonObject> beats, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : beats) {
            out.add(beatItem(store, b, viewer));
        }
        return out;
    }

    private static JsonObject user(Store store, String uid) {
        JsonObject u = store.find("users", "uid", uid);
        return u == null ? new JsonObject() : u;
    }

    private static String nick(JsonObject user) {
        return Store.str(user, "nickName");
    }

    private static String head(JsonObject user) {
        String h = Store.str(user, "headImage");
        return h.isEmpty() ? Store.str(user, "headImgPath") : h;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    // ---- detail, playing, likes ----

    private static Object beatInfo(Req req) {
        Store store = req.store();
        String viewer = req.userUid();
        JsonObject beat = beat(store, req.str("kid"), req.need("bid"));
        JsonObject k = knowledge(store, Store.str(beat, "kid"));
        JsonObject teacher = user(store, Store.str(k, "uid"));
        JsonObject chapter = store.find("knowledgeChapters", "cid", Store.str(beat, "cid"));
        JsonObject o = Json.pick(beat, "kid", "bid", "title", "type", "introduction", "lateralCover", "verticalCover", "charge");
        o.addProperty("uid", Store.str(k, "uid"));
        o.addProperty("chapterName", Store.str(chapter, "chapterName"));
        o.addProperty("typeName", Store.str(k, "typeName"));
        o.addProperty("knowledgeIntroduce", Store.str(k, "knowledgeIntroduce"));
        o.addProperty("teacherName", nick(teacher));
        o.addProperty("teacherHeadImage", head(teacher));
        o.addProperty("teacherIntroduce", Store.str(teacher, "sign"));
        o.addProperty("starLevel", starLevel(store, k));
        o.addProperty("price", String.valueOf(Store.num(k, "price")));
        o.addProperty("buyStatus", bought(store, viewer, Store.str(k, "kid")) ? "1" : "0");
        o.addProperty("recommend", Store.str(k, "recommend").equals("1") ? "1" : "0");
        o.addProperty("praise", beatItem(store, beat, viewer).get("praise").getAsString());
        o.addProperty("duration", String.valueOf(Store.num(beat, "duration")));
        o.addProperty("watchNum", String.valueOf(watchNum(store, beat)));
        o.addProperty("commentNum", String.valueOf(commentNum(store, beat)));
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject b : store.where("knowledgeBeats", "kid", Store.str(k, "kid"))) {
            JsonObject item = Json.pick(b, "kid", "bid", "title", "introduction", "verticalCover");
            item.addProperty("starLevel", starLevel(store, k));
            item.addProperty("commentNum", String.valueOf(commentNum(store, b)));
            others.add(item);
        }
        o.add("otherBeats", Json.arr(others));
        List<JsonObject> comments = commentItems(store, Store.str(beat, "kid"), Store.str(beat, "bid"));
        o.add("commentPage", Json.obj("list", comments.subList(0, Math.min(3, comments.size()))));
        return o;
    }

    /** The media of a beat: only for a free beat or a bought series; otherwise no media. */
    private static Object playAuth(Req req) {
        Store store = req.store();
        JsonObject beat = beat(store, req.str("kid"), req.need("bid"));
        boolean bought = bought(store, req.userUid(), Store.str(beat, "kid"));
        boolean free = "0".equals(Store.str(beat, "charge"));
        return Json.obj("type", Store.str(beat, "type"), "charge", Store.str(beat, "charge"),
                "buyStatus", bought ? "1" : "0", "mediaResource", free || bought ? Store.str(beat, "mediaId") : "");
    }

    private static Object playRecord(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject beat = beat(store, req.str("kid"), req.need("bid"));
        if (!"0".equals(Store.str(beat, "charge")) && !bought(store, uid, Store.str(beat, "kid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "请先购买");
        }
        long length = Math.max(0, req.integer("watchLenth", 0));
        JsonObject record = store.find("knowledgePlays", "uid", uid, "bid", Store.str(beat, "bid"));
        if (record == null) {
            record = store.add("knowledgePlays", Json.obj("uid", uid, "kid", Store.str(beat, "kid"),
                    "bid", Store.str(beat, "bid"), "watchLenth", length, "times", 0));
        }
        record.addProperty("watchLenth", Math.max(length, Store.num(record, "watchLenth")));
        record.addProperty("times", Store.num(record, "times") + 1);
        record.addProperty("time", SvideoRoutes.now());
        return Json.obj("watchLenth", Store.num(record, "watchLenth"));
    }

    /** Toggles the caller's like of the beat; the praise map's uid must be the caller. */
    private static Object praise(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject p = req.obj("praise");
        if (!Store.str(p, "uid").isEmpty() && !uid.equals(Store.str(p, "uid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "登录已失效，请重新登录");
        }
        JsonObject beat = beat(store, Store.str(p, "kid"), Store.str(p, "bid"));
        String bid = Store.str(beat, "bid");
        boolean liked = store.removeWhere("knowledgePraises", "uid", uid, "bid", bid) == 0;
        if (liked) {
            store.add("knowledgePraises", Json.obj("uid", uid, "kid", Store.str(beat, "kid"), "bid", bid,
                    "refUid", Store.str(knowledge(store, Store.str(beat, "kid")), "uid"), "time", SvideoRoutes.now()));
        }
        return Json.obj("praise", liked ? "1" : "0");
    }

    // ---- comments ----

    /** The series header of the comment and buy pages (price in fen). */
    private static Object commentInit(Req req) {
        Store store = req.store();
        JsonObject k = knowledge(store, req.need("kid"));
        JsonObject teacher = user(store, Store.str(k, "uid"));
        List<JsonObject> beats = store.where("knowledgeBeats", "kid", Store.str(k, "kid"));
        long total = 0;
        for (JsonObject b : beats) {
            total += Store.num(b, "duration");
        }
        return Json.obj("knowName", Store.str(k, "knowName"), "cover", Store.str(k, "cover"),
                "teacherName", nick(teacher), "teacherGrade", Store.str(teacher, "teacherGrade"),
                "serial", Store.str(k, "serial"),
                "chaptersNum", String.valueOf(store.where("knowledgeChapters", "kid", Store.str(k, "kid")).size()),
                "beatsNum", String.valueOf(beats.size()), "totalDuration", String.valueOf(total),
                "price", String.valueOf(Store.num(k, "price")), "uid", Store.str(k, "uid"));
    }

    private static List<JsonObject> commentItems(Store store, String kid, String bid) {
        List<JsonObject> comments = bid == null || bid.isEmpty()
                ? store.where("knowledgeComments", "kid", kid) : store.where("knowledgeComments", "kid", kid, "bid", bid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : Views.newestFirst(comments, "createTime")) {
            JsonObject u = user(store, Store.str(c, "uid"));
            out.add(Json.obj("userName", nick(u), "headImage", head(u), "content", Store.str(c, "content"),
                    "createTime", Store.str(c, "createTime")));
        }
        return out;
    }

    private static Object commentPage(Req req) {
        String kid = Store.str(knowledge(req.store(), req.need("kid")), "kid");
        JsonObject reply = SvideoRoutes.pageReply(req, commentItems(req.store(), kid, req.str("bid")));
        reply.remove("pages");
        return reply;
    }

    private static Object comment(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject c = req.obj("knowleComment");
        if (!Store.str(c, "uid").isEmpty() && !uid.equals(Store.str(c, "uid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "登录已失效，请重新登录");
        }
        JsonObject k = knowledge(store, Store.str(c, "kid"));
        String bid = Store.str(c, "bid");
        if (!bid.isEmpty()) {
            beat(store, Store.str(k, "kid"), bid);
        }
        String content = Store.str(c, "content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入评论内容");
        }
        if (content.length() > 200) {
            throw new ApiError(ApiError.BAD_PARAMS, "评论最多200字");
        }
        double stars = Store.str(c, "starLevel").isEmpty() ? 0 : Double.parseDouble(Store.str(c, "starLevel"));
        if (stars < 0 || stars > 5) {
            throw new ApiError(ApiError.BAD_PARAMS, "评分不正确");
        }
        String kcid = store.newId("kc");
        store.add("knowledgeComments", Json.obj("kcid", kcid, "kid", Store.str(k, "kid"), "bid", bid, "uid", uid,
                "content", content, "starLevel", stars, "parent", Store.str(c, "parent"), "createTime", SvideoRoutes.now()));
        return Json.obj("kcid", kcid);
    }

    // ---- sharing and coupons ----

    private static Object share(Req req) {
        Store store = req.store();
        JsonObject beat = beat(store, req.str("kid"), req.need("bid"));
        String sid = store.newId("ks");
        store.add("knowledgeShares", Json.obj("sid", sid, "uid", req.userUid(), "kid", Store.str(beat, "kid"),
                "bid", Store.str(beat, "bid"), "unpacked", "0", "createTime", SvideoRoutes.now()));
        return Json.obj("sid", sid, "shareUrl", "${base}/pages/share/knowledge/" + Store.str(beat, "bid") + "?sid=" + sid);
    }

    /**
     * The coupon a share earns its sharer, once per share (a knowledge or a video share). The
     * reply is the coupon {crid, coupType, coupName, coupAmount, coupPic, startDate, endDate}.
     */
    private static Object unpackCoupon(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        String sid = req.need("sid");
        JsonObject share = store.find("knowledgeShares", "sid", sid);
        if (share == null) {
            share = store.find("svideoShares", "sid", sid);
        }
        if (share == null || !uid.equals(Store.str(share, "uid"))) {
            throw new ApiError(ApiError.NOT_FOUND, "分享不存在");
        }
        if ("1".equals(Store.str(share, "unpacked"))) {
            throw new ApiError(ApiError.CONFLICT, "红包已领取");
        }
        JsonObject template = store.find("couponTemplates", "shareReward", "1");
        if (template == null) {
            throw new ApiError(ApiError.NOT_FOUND, "红包已领完");
        }
        share.addProperty("unpacked", "1");
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        JsonObject coupon = Json.pick(template, "cid", "coupType", "coupName", "typeName", "voucher", "kType",
                "coupAmount", "coupDiscount", "voucherUsedMoney");
        coupon.addProperty("crid", store.newId("cr"));
        coupon.addProperty("uid", uid);
        coupon.addProperty("state", COUPON_TO_USE);
        coupon.addProperty("kid", "");
        coupon.addProperty("startDate", day.format(new Date(now)));
        coupon.addProperty("endDate", day.format(new Date(now + Store.num(template, "days") * 86400000L)));
        coupon.addProperty("sid", sid);
        store.add("coupons", coupon);
        JsonObject reply = Json.pick(coupon, "crid", "coupType", "coupName", "coupAmount", "startDate", "endDate");
        reply.add("coupPic", template.get("coupPic"));
        return reply;
    }

    /** A coupon as the coupon lists read it. */
    static JsonObject couponItem(JsonObject c) {
        return Json.pick(c, "crid", "cid", "coupType", "coupName", "typeName", "voucher", "coupAmount",
                "coupDiscount", "voucherUsedMoney", "startDate", "endDate");
    }

    /** Whether the caller's coupon can pay for an item of the kind (kType) and series/activity (kid). */
    static boolean usable(JsonObject c, String kType, String kid) {
        return COUPON_TO_USE.equals(Store.str(c, "state")) && Store.num(c, "coupType") != 5
                && Store.str(c, "endDate").compareTo(today()) >= 0
                && (Store.str(c, "kType").isEmpty() || Store.str(c, "kType").equals(kType))
                && (!"2".equals(Store.str(c, "voucher")) || Store.str(c, "kid").equals(kid));
    }

    private static Object couponSelectList(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        String kType = req.str("kType", "1");
        String kid = req.str("kid", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : req.store().where("coupons", "uid", uid)) {
            if (usable(c, kType, kid)) {
                items.add(couponItem(c));
            }
        }
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("pages", page.get("pages"), "couponList", page.get("list"));
    }

    /** The amount the coupon takes off an order of the amount (fen); refused when it does not apply. */
    static long couponAmount(JsonObject c, long orderAmount) {
        long least = Store.num(c, "voucherUsedMoney");
        if (orderAmount < least) {
            throw new ApiError(ApiError.BAD_PARAMS, "未达到卡券使用门槛");
        }
        long off;
        if (Store.num(c, "coupType") == 3) {
            double discount = Double.parseDouble(Store.str(c, "coupDiscount"));
            off = orderAmount - Math.round(orderAmount * discount / 10);
        } else {
            off = Store.num(c, "coupAmount");
        }
        if (off >= orderAmount) {
            throw new ApiError(ApiError.BAD_PARAMS, "卡券金额不能大于产品价格");
        }
        return off;
    }

    // ---- buying ----

    /**
     * Creates the caller's order (or updates their unpaid one of the same item) with the count and
     * coupon: kType "1" a knowledge series (kid, bid of the page), "2" an offline activity (kid,
     * count). A bought series, a free item, too many tickets or an unusable coupon are refused.
     */
    private static Object addOrder(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        String kType = req.str("kType", "1");
        String kid = req.need("kid");
        int count = 1;
        long price;
        String name;
        String cover;
        if ("1".equals(kType)) {
            JsonObject k = knowledge(store, kid);
            if (bought(store, uid, kid)) {
                throw new ApiError(ApiError.CONFLICT, "已购买，无须重复购买");
            }
            price = Store.num(k, "price");
            name = Store.str(k, "knowName");
            cover = Store.str(k, "cover");
        } else if ("2".equals(kType)) {
            JsonObject offline = store.find("offlines", "kid", kid);
            if (offline == null) {
                throw new ApiError(ApiError.NOT_FOUND, "活动不存在");
            }
            count = req.integer("count", 1);
            if (count < 1) {
                throw new ApiError(ApiError.BAD_PARAMS, "购买数量不正确");
            }
            if (offline.has("surplusNum") && count > Store.num(offline, "surplusNum")) {
                throw new ApiError(ApiError.CONFLICT, "名额不足");
            }
            price = Store.num(offline, "actualPrice");
            name = Store.str(offline, "title");
            cover = Store.str(offline, "lateralCover");
        } else {
            throw new ApiError(ApiError.BAD_PARAMS, "kType不正确");
        }
        if (price <= 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "免费内容无须购买");
        }
        long amount = price * count;
        long off = 0;
        String crid = req.str("crid", "");
        if (!crid.isEmpty()) {
            JsonObject coupon = store.find("coupons", "crid", crid, "uid", uid);
            if (coupon == null || !usable(coupon, kType, kid)) {
                throw new ApiError(ApiError.BAD_PARAMS, "卡券不可用");
            }
            off = couponAmount(coupon, amount);
        }
        JsonObject order = store.find("knowledgeOrders", "uid", uid, "kType", kType, "kid", kid, "payStatus", UNPAID);
        if (order == null) {
            String number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + store.newId("");
            order = store.add("knowledgeOrders", Json.obj("orderNo", number, "uid", uid, "kType", kType, "kid", kid,
                    "payType", "", "payStatus", UNPAID, "createTime", SvideoRoutes.now()));
        }
        order.addProperty("bid", req.str("bid", ""));
        order.addProperty("count", count);
        order.addProperty("knowledgeName", name);
        order.addProperty("lateralCover", cover);
        order.addProperty("orderAmount", amount);
        order.addProperty("couponAmount", off);
        order.addProperty("payAmount", amount - off);
        order.addProperty("crid", crid);
        return orderReply(order);
    }

    private static JsonObject orderReply(JsonObject order) {
        JsonObject o = Json.pick(order, "orderNo", "kType", "kid", "count", "knowledgeName", "payType", "payStatus");
        for (String f : new String[]{"orderAmount", "couponAmount", "payAmount"}) {
            o.addProperty(f, String.valueOf(Store.num(order, f)));
        }
        return o;
    }

    /** The caller's order named by orderNo. */
    private static JsonObject order(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject order = req.store().find("knowledgeOrders", "orderNo", req.need("orderNo"), "uid", uid);
        if (order == null) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private static JsonObject unpaidOrder(Req req) {
        JsonObject order = order(req);
        if (!UNPAID.equals(Store.str(order, "payStatus"))) {
            throw new ApiError(ApiError.CONFLICT, "订单已支付");
        }
        return order;
    }

    private static Object payQuery(Req req) {
        return orderReply(order(req));
    }

    /** Marks an unpaid order paid: its coupon used, an activity's places taken. False when no such unpaid order. */
    static boolean settle(Store store, String orderNo) {
        JsonObject order = store.find("knowledgeOrders", "orderNo", orderNo, "payStatus", UNPAID);
        if (order == null) {
            return false;
        }
        order.addProperty("payStatus", PAID);
        order.addProperty("payTime", SvideoRoutes.now());
        JsonObject coupon = Store.str(order, "crid").isEmpty() ? null
                : store.find("coupons", "crid", Store.str(order, "crid"));
        if (coupon != null) {
            coupon.addProperty("state", COUPON_USED);
            coupon.addProperty("usedOrderNo", orderNo);
        }
        if ("2".equals(Store.str(order, "kType"))) {
            JsonObject offline = store.find("offlines", "kid", Store.str(order, "kid"));
            long count = Store.num(order, "count");
            // 100000 places or more stand for no limit.
            if (offline != null && offline.has("surplusNum") && Store.num(offline, "surplusNum") < 100000) {
                offline.addProperty("surplusNum", String.valueOf(Math.max(0, Store.num(offline, "surplusNum") - count)));
            }
            if (offline != null) {
                offline.addProperty("saleNumber", String.valueOf(Store.num(offline, "saleNumber") + count));
            }
            order.addProperty("ticketCode", OrderRoutes.md5(orderNo).substring(0, 8).toUpperCase(Locale.ROOT));
        }
        return true;
    }

    // ---- lists ----

    private static Object teacherKnowledge(Req req) {
        Store store = req.store();
        String teacher = req.need("teacherId");
        List<JsonObject> beats = new ArrayList<>();
        for (JsonObject k : store.where("knowledges", "uid", teacher)) {
            beats.addAll(store.where("knowledgeBeats", "kid", Store.str(k, "kid")));
        }
        JsonObject reply = SvideoRoutes.pageReply(req, beatItems(store, Views.newestFirst(beats, "createTime"), req.userUid()));
        reply.remove("pages");
        return reply;
    }

    /** The share link of the apply page, carrying the sharer as inviter. */
    private static Object teacherShare(Req req) {
        String uid = req.userUid();
        return Json.obj("shareUrl", "${base}/pages/share/applyjoin" + (uid.isEmpty() ? "" : "?inviter=" + uid));
    }

    private static Object chapters(Req req) {
        Store store = req.store();
        JsonObject k = knowledge(store, req.need("kid"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : store.where("knowledgeChapters", "kid", Store.str(k, "kid"))) {
            items.add(Json.pick(c, "kid", "cid", "chapterName", "verticalCover"));
        }
        JsonObject reply = SvideoRoutes.pageReply(req, items);
        reply.remove("total");
        return reply;
    }

    private static Object beats(Req req) {
        Store store = req.store();
        String kid = Store.str(knowledge(store, req.need("kid")), "kid");
        List<JsonObject> beats = store.where("knowledgeBeats", "kid", kid, "cid", req.need("cid"));
        JsonObject reply = SvideoRoutes.pageReply(req, beatItems(store, beats, req.userUid()));
        reply.remove("total");
        return reply;
    }

    /** Beats of the selected series, newest first. */
    private static List<JsonObject> selectedBeats(Store store) {
        List<JsonObject> beats = new ArrayList<>();
        for (JsonObject k : store.where("knowledges", "selected", "1")) {
            beats.addAll(store.where("knowledgeBeats", "kid", Store.str(k, "kid")));
        }
        return Views.newestFirst(beats, "createTime");
    }

    private static Object selection(Req req) {
        Store store = req.store();
        String viewer = req.userUid();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : selectedBeats(store)) {
            JsonObject k = knowledge(store, Store.str(b, "kid"));
            JsonObject teacher = user(store, Store.str(k, "uid"));
            JsonObject o = Json.pick(b, "kid", "bid", "title", "introduction", "lateralCover", "verticalCover");
            o.addProperty("uid", Store.str(k, "uid"));
            o.addProperty("teacherName", nick(teacher));
            o.addProperty("teacherHeadImage", head(teacher));
            o.addProperty("starLevel", starLevel(store, k));
            o.addProperty("price", String.valueOf(Store.num(k, "price")));
            o.addProperty("duration", String.valueOf(Store.num(b, "duration")));
            o.addProperty("attent", SvideoRoutes.follows(store, viewer, Store.str(k, "uid")) ? "1" : "0");
            o.addProperty("watchNum", String.valueOf(watchNum(store, b)));
            o.addProperty("commentNum", String.valueOf(commentNum(store, b)));
            items.add(o);
        }
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("pages", page.get("pages"), "resultData", page.get("list"));
    }

    private static Object selectionPage(Req req) {
        return SvideoRoutes.pageReply(req, beatItems(req.store(), selectedBeats(req.store()), req.userUid()));
    }
}
