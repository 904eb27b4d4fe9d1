// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The message centre of the other version (messagea/*): the notices of new fans, likes, comments
 * and study, their unread counts, deleting one, the system notices, the help centre's questions and
 * the smart assistant that answers from them; and the chat groups (group/delGroupUser,
 * user/exitGroup).
 *
 * Notices are not made up: each one stands for a record of another area, noted the first time the
 * user's notices are read. New fan: a "follows" record naming the user; like: an "svideoPraises"
 * record on the user's video or a "commentPraises" record on the user's comment; comment: an
 * "svideoComments" record on the user's video; study: the user's paid "knowledgeOrders" record (a
 * knowledge series bought, an offline activity joined). Records: "noticeMessages" {mid, uid, mtid
 * ("1" fan, "2" study, "3" like, "4" comment), source (the noted record), status ("0" unread, "1"
 * read), deleted, createTime, and the fields of its kind}; a list shows a page as it stands and then
 * marks that page read; a deleted notice stays deleted. System notices are the user's "messages" of
 * type "1" (the ones the first version's message screens list).
 *
 * "helpCenter" {seq, content (the question), answer}: the assistant answers with the entry whose
 * number is asked, else the entry sharing the most character pairs with the question.
 *
 * "chatGroups" {guid, name, ownerUid, members [uid]}: the owner removes members; a member leaves
 * (the next member owns a group its owner left; a group nobody is left in is gone).
 */
public class MessageRoutes implements Routes {
    static final String FAN = "1";
    static final String STUDY = "2";
    static final String LIKE = "3";
    static final String COMMENT = "4";

    @Override
    public void register(CollegeServer server) {
        server.route("messagea/queryFansNumber", req -> counts(req));
        server.route("messagea/queryFansList", req -> Json.obj("resultPage", page(req, FAN)));
        server.route("messagea/queryKnowledgeList", req -> page(req, STUDY));
        server.route("messagea/queryPraiseList", req -> Json.obj("pageResult", page(req, LIKE)));
        server.route("messagea/queryCommentList", req -> Json.obj("commentMessageWK", page(req, COMMENT)));
        server.route("messagea/deleteSysMessage", req -> delete(req));
        server.route("messagea/systemMessage", req -> systemNotices(req));
        server.route("messagea/selectHelpCenter", req -> helpCenter(req));
        server.route("messagea/smartCustSer", req -> answer(req));
        server.route("group/delGroupUser", req -> removeMembers(req));
        server.route("user/exitGroup", req -> exitGroup(req));
    }

    // ---- notices ----

    /** Notes the records that concern the user and have no notice yet. */
    static void note(Store store, String uid) {
        Set<String> noted = new HashSet<>();
        for (JsonObject m : store.where("noticeMessages", "uid", uid)) {
            noted.add(Store.str(m, "source"));
        }
        for (JsonObject f : store.where("follows", "targetUid", uid)) {
            add(store, noted, uid, FAN, "follow:" + Store.str(f, "uid") + ":" + Store.str(f, "time"),
                    Store.str(f, "time"), "fuid", Store.str(f, "uid"));
        }
        for (JsonObject v : store.where("svideos", "uid", uid)) {
            String vid = Store.str(v, "vid");
            for (JsonObject p : store.where("svideoPraises", "vid", vid)) {
                if (!Store.str(p, "uid").equals(uid)) {
                    add(store, noted, uid, LIKE, "praise:" + Store.str(p, "uid") + ":" + vid,
                            Store.str(p, "time"), "fromUid", Store.str(p, "uid"), "vid", vid, "type", "1");
                }
            }
            for (JsonObject c : store.where("svideoComments", "vid", vid)) {
                if (!Store.str(c, "uid").equals(uid)) {
                    add(store, noted, uid, COMMENT, "comment:" + Store.str(c, "cid"), Store.str(c, "createTime"),
                            "fromUid", Store.str(c, "uid"), "vid", vid, "content", Store.str(c, "content"));
                }
            }
        }
        for (JsonObject c : store.where("svideoComments", "uid", uid)) {
            for (JsonObject p : store.where("commentPraises", "cid", Store.str(c, "cid"))) {
                if (!Store.str(p, "uid").equals(uid)) {
                    add(store, noted, uid, LIKE, "commentPraise:" + Store.str(p, "uid") + ":" + Store.str(c, "cid"),
                            SvideoRoutes.now(), "fromUid", Store.str(p, "uid"), "vid", Store.str(c, "vid"), "type", "2");
                }
            }
        }
        for (JsonObject o : store.where("knowledgeOrders", "uid", uid, "payStatus", KnowledgeRoutes.PAID)) {
            add(store, noted, uid, STUDY, "order:" + Store.str(o, "orderNo"), Store.str(o, "payTime"),
                    "orderNo", Store.str(o, "orderNo"));
        }
    }

    private static void add(Store store, Set<String> noted, String uid, String mtid, String source, String time,
                            Object... fields) {
        if (noted.add(source)) {
            JsonObject m = Json.obj("mid", store.newId("nm"), "uid", uid, "mtid", mtid, "source", source,
                    "status", "0", "deleted", "0", "createTime", time.isEmpty() ? SvideoRoutes.now() : time);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                m.addProperty((String) fields[i], (String) fields[i + 1]);
            }
            store.add("noticeMessages", m);
        }
    }

    private static List<JsonObject> notices(Store store, String uid, String mtid) {
        note(store, uid);
        return Views.newestFirst(store.where("noticeMessages", "uid", uid, "mtid", mtid, "deleted", "0"), "createTime");
    }

    private static Object counts(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        int[] unread = new int[5];
        note(req.store(), uid);
        for (JsonObject m : req.store().where("noticeMessages", "uid", uid, "status", "0", "deleted", "0")) {
            unread[Integer.parseInt(Store.str(m, "mtid"))]++;
        }
        return Json.obj("fans", unread[1], "knowledge", unread[2], "praise", unread[3], "comment", unread[4]);
    }

    /** One page {pages, total, list} of the user's notices of a kind, newest first; the page is then read. */
    private static JsonObject page(Req req, String mtid) {
        Store store = req.store();
        String uid = Store.str(req.requireUser(), "uid");
        List<JsonObject> all = notices(store, uid, mtid);
        int size = Math.max(1, (int) Store.num(req.obj("page"), "pageSize"));
        int number = Math.max(1, (int) Store.num(req.obj("page"), "pageNumber"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            items.add(item(store, uid, all.get(i)));
            all.get(i).addProperty("status", "1");
        }
        return Json.obj("pages", (all.size() + size - 1) / size, "total", all.size(), "list", items);
    }

    /** A notice as its list's bean reads it. */
    private static JsonObject item(Store store, String uid, JsonObject m) {
        String mtid = Store.str(m, "mtid");
        if (STUDY.equals(mtid)) {
            return studyItem(store, m);
        }
        String from = Store.str(m, FAN.equals(mtid) ? "fuid" : "fromUid");
        JsonObject user = store.find("users", "uid", from);
        JsonObject o = Json.obj("mid", Store.str(m, "mid"), "userName", Store.str(user, "nickName"),
                "headImage", Store.str(user, "headImgPath"), "status", Store.str(m, "status"));
        if (FAN.equals(mtid)) {
            o.addProperty("fuid", from);
            o.addProperty("sex", SvideoRoutes.sex(user));
            o.addProperty("userType", SvideoRoutes.userType(user));
            o.addProperty("teacherGrade", Store.str(user, "teacherGrade"));
            o.addProperty("mutual", SvideoRoutes.follows(store, uid, from) ? "1" : "0");
            o.addProperty("createTime", Store.str(m, "createTime"));
            return o;
        }
        JsonObject video = store.find("svideos", "vid", Store.str(m, "vid"));
        o.addProperty("uid", from);
        o.addProperty("vid", Store.str(m, "vid"));
        o.addProperty("staticCover", Store.str(video, "staticCover"));
        if (LIKE.equals(mtid)) {
            o.addProperty("type", Store.str(m, "type"));
            o.addProperty("praiseTime", Store.str(m, "createTime"));
        } else {
            o.addProperty("commentContent", Store.str(m, "content"));
            o.addProperty("createTime", Store.str(m, "createTime"));
        }
        return o;
    }

    /** A study notice: a bought series opens its detail (kid, bid); a joined activity its ticket (kid = order number). */
    private static JsonObject studyItem(Store store, JsonObject m) {
        JsonObject order = store.find("knowledgeOrders", "orderNo", Store.str(m, "orderNo"));
        boolean offline = "2".equals(Store.str(order, "kType"));
        String name = Store.str(order, "knowledgeName");
        String bid = Store.str(order, "bid");
        if (!offline && bid.isEmpty()) {
            JsonObject first = store.find("knowledgeBeats", "kid", Store.str(order, "kid"));
            bid = Store.str(first, "bid");
        }
        return Json.obj("mid", Store.str(m, "mid"), "kid", offline ? Store.str(order, "orderNo") : Store.str(order, "kid"),
                "bid", offline ? "" : bid, "isOffLine", offline ? "1" : "0",
                "explain", (offline ? "报名成功：" : "购买成功：") + name,
                "introduction", offline ? "订单号 " + Store.str(order, "orderNo") + "，凭票码 "
                        + Store.str(order, "ticketCode") + " 入场" : "《" + name + "》已加入你的学习，现在就去看看吧",
                "messageStatus", Store.str(m, "status"), "noticTime", Store.str(m, "createTime"));
    }

    private static Object delete(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        JsonObject m = req.store().find("noticeMessages", "mid", req.need("mid"), "uid", uid, "deleted", "0");
        if (m == null || !Store.str(m, "mtid").equals(req.str("mtid", Store.str(m, "mtid")))) {
            throw new ApiError(ApiError.NOT_FOUND, "消息不存在");
        }
        m.addProperty("deleted", "1");
        return new JsonObject();
    }

    /** The user's system messages, newest first, paged as the notice screen asks. */
    private static Object systemNotices(Req req) {
        String uid = Store.str(req.requireUser(), "uid");
        List<JsonObject> all = Views.newestFirst(req.store().where("messages", "uid", uid, "messageTypeId", "1"),
                "messageTime");
        int size = Math.max(1, (int) Store.num(req.obj("page"), "pageSize"));
        int number = Math.max(1, (int) Store.num(req.obj("page"), "pageNumber"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            JsonObject m = all.get(i);
            items.add(Json.obj("mid", Store.str(m, "messageId"), "title", "系统消息", "content",
                    Store.str(m, "messageContent"), "status", Store.str(m, "status"), "createTime",
                    Store.str(m, "messageTime")));
        }
        return Json.obj("pages", (all.size() + size - 1) / size, "total", all.size(), "list", items);
    }

    // ---- help centre and assistant ----

    private static Object helpCenter(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : req.store().all("helpCenter")) {
            list.add(Json.pick(h, "seq", "content"));
        }
        return Json.obj("list", list);
    }

    /** The answer of the help entry the question names by number, or that shares the most character pairs with it. */
    private static Object answer(Req req) {
        String question = req.need("question").replaceAll("[\\s\\p{Punct}？，。！、：]", "");
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject h : req.store().all("helpCenter")) {
            if (question.equals(Store.str(h, "seq"))) {
                best = h;
                break;
            }
            Set<String> pairs = pairs(Store.str(h, "content"));
            int score = 0;
            for (String p : pairs(question)) {
                score += pairs.contains(p) ? 1 : 0;
            }
            if (score > bestScore) {
                best = h;
                bestScore = score;
            }
        }
        String answer = best == null ? "抱歉，没有找到与“" + req.need("question") + "”有关的问题，请换个说法，或回复问题的序号"
                : Store.str(best, "answer");
        return Json.obj("answer", answer, "createTime", System.currentTimeMillis());
    }

    private static Set<String> pairs(String text) {
        Set<String> out = new HashSet<>();
        for (int i = 0; i + 1 < text.length(); i++) {
            out.add(text.substring(i, i + 2));
        }
        return out;
    }

    // ---- chat groups ----

    private static JsonObject group(Req req) {
        JsonObject g = req.store().find("chatGroups", "guid", req.need("guid"));
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "群聊不存在");
        }
        return g;
    }

    private static boolean member(JsonObject group, String uid) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static void removeMember(JsonObject group, String uid) {
        JsonArray members = group.getAsJsonArray("members");
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getAsString().equals(uid)) {
                members.remove(i);
            }
        }
    }

    /** The owner (muid) removes the members uids ("7,9"). */
    private static Object removeMembers(Req req) {
        JsonObject group = group(req);
        if (!req.need("muid").equals(Store.str(group, "ownerUid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "只有群主可以移除群成员");
        }
        String[] uids = req.need("uids").split(",");
        for (String uid : uids) {
            if (uid.trim().equals(Store.str(group, "ownerUid")) || !member(group, uid.trim())) {
                throw new ApiError(ApiError.BAD_PARAMS, "不能移除该成员");
            }
        }
        for (String uid : uids) {
            removeMember(group, uid.trim());
        }
        return Json.obj("members", group.getAsJsonArray("members").deepCopy());
    }

    /** The member uid leaves the group. */
    private static Object exitGroup(Req req) {
        JsonObject group = group(req);
        String uid = req.need("uid");
        if (!member(group, uid)) {
            throw new ApiError(ApiError.BAD_PARAMS, "你不在该群聊中");
        }
        removeMember(group, uid);
        JsonArray members = group.getAsJsonArray("members");
        if (members.size() == 0) {
            req.store().removeWhere("chatGroups", "guid", Store.str(group, "guid"));
        } else if (uid.equals(Store.str(group, "ownerUid"))) {
            group.addProperty("ownerUid", members.get(0).getAsString());
        }
        return new JsonObject();
    }
}
