// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Messages, feedback, help centre and the app's version info. */
public class ServiceRoutes implements Routes {

    @Override
    public void register(CollegeServer server) {
        server.route("watch/queryVersionUpdate", req -> {
            JsonObject version = req.store().find("versions", "type", req.str("type", "android"));
            if (version == null) {
                throw new ApiError(ApiError.NOT_FOUND, "暂无版本信息");
            }
            return Json.pick(version, "type", "versionNum", "isForceUpdate", "describes", "downLoadPath");
        });
        server.route("message/queryMessageNumber", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject type : req.store().all("messageTypes")) {
                String typeId = Store.str(type, "messageTypeId");
                List<JsonObject> messages = Views.newestFirst(
                        req.store().where("messages", "uid", uid, "messageTypeId", typeId), "messageTime");
                JsonObject row = Json.pick(type, "messageTypeId", "messageTypeName", "messageTypePath");
                row.addProperty("messageContent", messages.isEmpty() ? "" : Store.str(messages.get(0), "messageContent"));
                row.addProperty("messageTime", messages.isEmpty() ? "" : Store.str(messages.get(0), "messageTime"));
                row.addProperty("messageNumber",
                        req.store().where("messages", "uid", uid, "messageTypeId", typeId, "status", "0").size());
                rows.add(row);
            }
            return Json.obj("message", rows);
        });
        server.route("message/queryMessageList", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            List<JsonObject> messages = Views.newestFirst(
                    req.store().where("messages", "uid", uid, "messageTypeId", req.need("messageTypeId")), "messageTime");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : req.data.has("pageNumber") ? req.page(messages) : messages) {
                list.add(Json.pick(m, "messageId", "messageTypeId", "messageContent", "messageTime", "status"));
                m.addProperty("status", "1");
            }
            return Json.obj("total", messages.size(), "listMessages", list);
        });
        server.route("proposal/addProposal", req -> {
            String uid = Store.str(req.requireUser(), "uid");
            String content = req.str("proposalContent", "").trim();
            if (content.isEmpty()) {
                throw new ApiError(ApiError.BAD_PARAMS, "请输入反馈内容");
            }
            if (content.length() > 500) {
                throw new ApiError(ApiError.BAD_PARAMS, "反馈不能超过500字");
            }
            return req.store().add("proposals", Json.obj("proposalId", req.store().newId("p"), "uid", uid,
                    "proposalContent", content, "time", Views.time(System.currentTimeMillis())));
        });
        server.route("proposal/selectHelpCore", req -> Json.obj("proposalList", req.store().all("helps")));
    }
}
