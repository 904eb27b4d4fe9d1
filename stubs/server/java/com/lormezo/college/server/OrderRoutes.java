// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders and payment. An order starts unpaid (status "2", payType "none"); wx/app or ali/app
 * make its prepay data; wx/query and ali/query answer its status, which stays unpaid until a
 * test calls CollegeServer.markPaid (status "1"). Bought courses are the paid orders.
 */
public class OrderRoutes implements Routes {

    @Override
    public void register(CollegeServer server) {
        server.route("buyClass/addOrder", req -> addOrder(req));
        server.route("buyClass/queryOrder", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            String status = req.str("status", "0");
            if (!status.matches("[012]")) {
                throw new ApiError(ApiError.BAD_PARAMS, "status格式不正确");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : Views.newestFirst(req.store().where("orders", "uid", uid), "creationTime")) {
                JsonObject course = req.store().find("courses", "curriulumId", Store.str(o, "curriulumId"));
                if (course != null && (status.equals("0") || status.equals(Store.str(o, "status")))) {
                    JsonObject item = Views.courseItem(req.store(), course);
                    for (String f : new String[]{"orderNumber", "status", "payType", "creationTime", "realityPrice", "orderPrice"}) {
                        item.add(f, o.get(f));
                    }
                    items.add(item);
                }
            }
            return CourseRoutes.pageOf(req, items);
        });
        server.route("buyClass/queryBuyClass", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : Views.newestFirst(req.store().where("orders", "uid", uid, "status", "1"), "payTime")) {
                JsonObject course = req.store().find("courses", "curriulumId", Store.str(o, "curriulumId"));
                if (course != null) {
                    JsonObject item = Views.courseItem(req.store(), course);
                    item.addProperty("percent", String.valueOf(percentWatched(req.store(), uid, course)));
                    items.add(item);
                }
            }
            return CourseRoutes.pageOf(req, items);
        });
        server.route("wx/app", req -> wxPay(req, unpaidOrder(req), "wx"));
        server.route("ali/app", req -> {
            JsonObject order = unpaidOrder(req);
            JsonObject course = req.store().find("courses", "curriulumId", Store.str(order, "curriulumId"));
            return aliPay(order, "ali", Store.str(order, "orderNumber"), Store.num(order, "orderPrice"), Store.str(course, "title"));
        });
        server.route("wx/query", req -> status(req));
        server.route("ali/query", req -> status(req));
    }

    /** Marks an unpaid order paid and tells the buyer; false when there is no such unpaid order. */
    static boolean settle(Store store, String orderNumber) {
        JsonObject order = store.find("orders", "orderNumber", orderNumber, "status", "2");
        if (order == null) {
            return false;
        }
        order.addProperty("status", "1");
        order.addProperty("payTime", System.currentTimeMillis() / 1000);
        JsonObject course = store.find("courses", "curriulumId", Store.str(order, "curriulumId"));
        Views.message(store, Store.str(order, "uid"), "2", "您已成功购买课程《" + Store.str(course, "title") + "》");
        return true;
    }

    /** Creates the order for the course, or returns the user's unpaid one; a bought course is refused. */
    private static Object addOrder(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject course = Views.course(req.store(), req.need("curriulumId"));
        String id = Store.str(course, "curriulumId");
        if (Views.bought(req.store(), uid, id)) {
            throw new ApiError(ApiError.CONFLICT, "课程已购买，无须重复购买");
        }
        JsonObject order = req.store().find("orders", "uid", uid, "curriulumId", id, "status", "2");
        if (order == null) {
            long now = System.currentTimeMillis();
            String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + req.store().newId("");
            order = req.store().add("orders", Json.obj("orderNumber", number, "uid", uid, "curriulumId", id,
                    "orderPrice", Store.num(course, "realityPrice"), "realityPrice", Store.num(course, "realityPrice"),
                    "payType", "none", "status", "2", "creationTime", String.valueOf(now / 1000)));
        }
        JsonObject reply = Json.pick(order, "orderNumber", "curriulumId", "orderPrice", "realityPrice", "payType", "status");
        reply.add("title", course.get("title"));
        reply.add("cover", course.get("cover"));
        return reply;
    }

    /** The order named by orderNumber; when a user is named, it must be theirs. */
    private static JsonObject order(Req req) {
        JsonObject order = req.store().find("orders", "orderNumber", req.need("orderNumber"));
        String uid = req.userUid();
        if (order == null || (!uid.isEmpty() && !uid.equals(Store.str(order, "uid")))) {
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private static JsonObject unpaidOrder(Req req) {
        JsonObject order = order(req);
        if (!"2".equals(Store.str(order, "status"))) {
            throw new ApiError(ApiError.CONFLICT, "订单已支付");
        }
        return order;
    }

    private static Object status(Req req) {
        return Json.pick(order(req), "orderNumber", "status", "payType");
    }

    /** WeChat prepay data of an unpaid order ({orderInfo:{partnerid, prepayid, ...}}); the order takes the pay type. */
    static Object wxPay(Req req, JsonObject order, String payType) {
        String prepayId = "wx" + req.store().newId("");
        String nonce = md5(prepayId + System.nanoTime()).substring(0, 16);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        order.addProperty("payType", payType);
        order.addProperty("prepayId", prepayId);
        // The sign is the upper-cased MD5 of the partner id, prepay id, nonce and time strung
        // together, and no appid is sent. WeChat Pay's own app sign covers every field as sorted
        // key=value pairs joined by "&", with the merchant key appended.
        return Json.obj("orderInfo", Json.obj("partnerid", "college", "prepayid", prepayId,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
                "sign", md5("college" + prepayId + nonce + time).toUpperCase(Locale.ROOT)));
    }

    /** Alipay order text ({orderInfo}) of an unpaid order of the amount (fen); the order takes the pay type. */
    static Object aliPay(JsonObject order, String payType, String orderNo, long fen, String subject) {
        order.addProperty("payType", payType);
        String biz = Json.obj("out_trade_no", orderNo, "total_amount", String.format(Locale.ROOT, "%.2f", fen / 100.0),
                "subject", subject).toString();
        String info = "app_id=college&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + urlEncode(biz);
        // The sign here is a plain MD5 hex of the order text, and no sign_type, timestamp or
        // version is added. Alipay's own app orders carry those fields and are signed over the
        // sorted parameters with the merchant's RSA key.
        return Json.obj("orderInfo", info + "&sign=" + md5(info));
    }

    /** Share (0-100) of the course's lessons the user watched. */
    private static int percentWatched(Store store, String uid, JsonObject course) {
        int lessons = 0;
        int watched = 0;
        for (JsonObject chapter : store.where("chapters", "curriulumId", Store.str(course, "curriulumId"))) {
            for (JsonObject lesson : store.where("lessons", "sectionId", Store.str(chapter, "sectionId"))) {
                lessons++;
                JsonObject r = store.find("watchRecords", "uid", uid, "contentId", Store.str(lesson, "contentId"));
                if (r != null && Store.num(r, "lengthOfTime") > 0) {
                    watched++;
                }
            }
        }
        return lessons == 0 ? 0 : watched * 100 / lessons;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
