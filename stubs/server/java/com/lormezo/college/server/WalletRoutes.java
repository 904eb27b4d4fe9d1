// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wallet of the other version: the caller's coupons by state, the items a coupon can pay for, and
 * the caller's consumption records. Reads the records of KnowledgeRoutes: "coupons" (a coupon to be
 * used whose endDate has passed counts as expired), "knowledges"/"knowledgeBeats", "offlines" and
 * "knowledgeOrders". A coupon is earned by recommendca/unpackCoupon and used by a paid order
 * (KnowledgeRoutes.settle); nothing here changes state.
 */
public class WalletRoutes implements Routes {
    static final String COUPON_EXPIRED = "3";

    @Override
    public void register(CollegeServer server) {
        server.route("knowledgea/couponList", req -> couponList(req));
        server.route("knowledgea/queryKnowledgeByCoupon", req -> itemsOfCoupon(req));
        server.route("usera/accountRecord", req -> accountRecord(req));
    }

    /** The coupon's state as the lists send it: "2" to be used, "1" used, "3" expired. */
    static String state(JsonObject coupon) {
        String state = Store.str(coupon, "state");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        if (KnowledgeRoutes.COUPON_TO_USE.equals(state) && Store.str(coupon, "endDate").compareTo(today) < 0) {
            return COUPON_EXPIRED;
        }
        return state;
    }

    /** One page of the caller's coupons in the state, newest first: {pages, couponList}. */
    private static Object couponList(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        String state = req.need("state");
        if (!state.equals(KnowledgeRoutes.COUPON_TO_USE) && !state.equals(KnowledgeRoutes.COUPON_USED)
                && !state.equals(COUPON_EXPIRED)) {
            throw new ApiError(ApiError.BAD_PARAMS, "state不正确");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : req.store().where("coupons", "uid", uid)) {
            if (state.equals(state(c))) {
                items.add(KnowledgeRoutes.couponItem(c));
            }
        }
        Collections.reverse(items);
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("pages", page.get("pages"), "couponList", page.get("list"));
    }

    /**
     * The paid items the caller's coupon (aid: its cid) applies to: knowledge beats (beatPage) and
     * offline activities (offlinePage), each paged. A coupon for one item (voucher "2") lists only
     * that series or activity; kType "1"/"2" keeps to knowledge or activities.
     */
    private static Object itemsOfCoupon(Req req) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject coupon = store.find("coupons", "uid", uid, "cid", req.need("aid"));
        if (coupon == null) {
            throw new ApiError(ApiError.NOT_FOUND, "卡券不存在");
        }
        String kType = Store.str(coupon, "kType");
        String only = "2".equals(Store.str(coupon, "voucher")) ? Store.str(coupon, "kid") : null;
        List<JsonObject> beats = new ArrayList<>();
        if (kType.isEmpty() || "1".equals(kType)) {
            for (JsonObject k : store.all("knowledges")) {
                if (Store.num(k, "price") > 0 && (only == null || only.equals(Store.str(k, "kid")))) {
                    for (JsonObject b : store.where("knowledgeBeats", "kid", Store.str(k, "kid"))) {
                        beats.add(KnowledgeRoutes.beatItem(store, b, uid));
                    }
                }
            }
        }
        List<JsonObject> offlines = new ArrayList<>();
        if (kType.isEmpty() || "2".equals(kType)) {
            for (JsonObject o : store.all("offlines")) {
                if (Store.num(o, "actualPrice") > 0 && (only == null || only.equals(Store.str(o, "kid")))) {
                    JsonObject item = Json.pick(o, "kid", "title", "verticalCover");
                    item.addProperty("actualPrice", String.valueOf(Store.num(o, "actualPrice")));
                    item.addProperty("saleNumber", String.valueOf(Store.num(o, "saleNumber")));
                    item.addProperty("status", DiscoverRoutes.status(o));
                    offlines.add(item);
                }
            }
        }
        JsonObject beatPage = SvideoRoutes.pageReply(req, beats);
        JsonObject offlinePage = SvideoRoutes.pageReply(req, offlines);
        return Json.obj("beatPage", Json.obj("pages", beatPage.get("pages"), "list", beatPage.get("list")),
                "offlinePage", Json.obj("pages", offlinePage.get("pages"), "list", offlinePage.get("list")));
    }

    /** One page of the caller's knowledge and activity orders, newest first: {resultData:{total, list}}. */
    private static Object accountRecord(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : Views.newestFirst(req.store().where("knowledgeOrders", "uid", uid), "createTime")) {
            JsonObject item = Json.pick(o, "knowledgeName", "payType", "payStatus", "createTime");
            item.addProperty("payAmount", String.valueOf(Store.num(o, "payAmount")));
            items.add(item);
        }
        JsonObject page = SvideoRoutes.pageReply(req, items);
        return Json.obj("resultData", Json.obj("total", page.get("total"), "list", page.get("list")));
    }
}
