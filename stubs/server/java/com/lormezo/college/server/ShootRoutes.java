// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Shooting and publishing short videos (the other version's ShotActivity and ChatService).
 *
 * screena/shootAuth: whether the signed-in user may shoot, answered with the longest clip in whole
 * seconds (teachers, userType "2": 60; others: 30); refused when nobody is signed in or the account
 * is banned. screena/publishSvideo: data "svideo" is a JSON string {mediaId, duration (ms),
 * staticCover, durationType, title, visible 0/1, location?, longitude?, latitude?}; adds a record
 * to "svideos" (see SvideoRoutes), so the video is in the author's works (usera/personalSvideo)
 * and, when public, in the feed. common/getPlayToken is SvideoRoutes'.
 */
public class ShootRoutes implements Routes {
    static final int TEACHER_SECONDS = 60;
    static final int USER_SECONDS = 30;

    @Override
    public void register(CollegeServer server) {
        server.route("screena/shootAuth", req -> shootAuth(req));
        server.route("screena/publishSvideo", req -> publish(req));
    }

    private static JsonObject shooter(Req req) {
        JsonObject user = req.requireUser();
        if ("true".equals(Store.str(user, "banned"))) {
            throw new ApiError(ApiError.FORBIDDEN, "账号已被禁止发布作品");
        }
        return user;
    }

    private static Object shootAuth(Req req) {
        return "2".equals(SvideoRoutes.userType(shooter(req))) ? TEACHER_SECONDS : USER_SECONDS;
    }

    private static Object publish(Req req) {
        String uid = Store.str(shooter(req), "uid");
        JsonObject in;
        try {
            JsonElement e = JsonParser.parseString(req.need("svideo"));
            in = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "svideo不正确");
        }
        String mediaId = Store.str(in, "mediaId");
        String title = Store.str(in, "title").trim();
        String visible = Store.str(in, "visible");
        if (mediaId.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "视频未上传");
        }
        if (title.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入标题");
        }
        if (!visible.equals("0") && !visible.equals("1")) {
            throw new ApiError(ApiError.BAD_PARAMS, "visible不正确");
        }
        if (req.store().find("svideos", "mediaId", mediaId) != null) {
            throw new ApiError(ApiError.CONFLICT, "该视频已发布");
        }
        String vid = req.store().newId("v");
        req.store().add("svideos", Json.obj("vid", vid, "mediaId", mediaId, "uid", uid, "title", title,
                "staticCover", Store.str(in, "staticCover"), "location", Store.str(in, "location"),
                "longitude", Store.str(in, "longitude"), "latitude", Store.str(in, "latitude"),
                "duration", Store.num(in, "duration"), "durationType", Store.str(in, "durationType"),
                "visible", visible, "createTime", SvideoRoutes.now()));
        return Json.obj("vid", vid);
    }
}
