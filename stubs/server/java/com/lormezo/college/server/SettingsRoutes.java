// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

/**
 * Profile editing and privacy of the other version (usera/*): change one's nickname, sex, birthday,
 * province, city, signature and avatar; upload an avatar picture (the server keeps the file and
 * serves it, the app then saves its address with modifyAppuserById); read and set the message and
 * privacy switches.
 *
 * The user records are the ones of AccountRoutes, so a change is what user/getAppuserById and
 * recommendca/hisPersonInfo show next. Sex is kept as the first version writes it ("男", "女",
 * or "" for "0" = not shown). The switches are fields of the user record, "1" (on) when never set;
 * studyVisible and enjoyVisible are the ones PeopleRoutes reads to hide a user's study and liked lists.
 */
public class SettingsRoutes implements Routes {
    /** The switches as the app sends them (knowledgUpdateSwitch) and as the reply names them. */
    private static final String[] SENT = {"fansSwitch", "praiseSwitch", "aitSwitch", "exitRemindSwitch",
            "focusSwitch", "commentsSwitch", "knowledgUpdateSwitch", "studyVisible", "enjoyVisible"};
    private static final String[] KEPT = {"fansSwitch", "praiseSwitch", "aitSwitch", "exitRemindSwitch",
            "focusSwitch", "commentsSwitch", "knowledgeUpdateSwitch", "studyVisible", "enjoyVisible"};
    private static final int NICK_MAX = 20;
    private static final int SIGN_MAX = 40;

    @Override
    public void register(CollegeServer server) {
        server.route("usera/modifyAppuserById", req -> modify(req));
        server.route("usera/editUserHeadImg", req -> uploadHead(req));
        server.route("usera/getMessagePrivacy", req -> privacy(req.requireUser()));
        server.route("usera/MessagePrivacySettings", req -> setPrivacy(req));
    }

    private static Object modify(Req req) {
        JsonObject user = req.requireUser();
        JsonObject changes = req.obj("user");
        String mongoId = Store.str(changes, "mongoId");
        if (!mongoId.isEmpty() && !mongoId.equals(Store.str(user, "uid"))) {
            throw new ApiError(ApiError.FORBIDDEN, "只能修改自己的资料");
        }
        if (changes.has("nickName")) {
            String nick = Store.str(changes, "nickName").trim();
            if (nick.isEmpty() || nick.length() > NICK_MAX) {
                throw new ApiError(ApiError.BAD_PARAMS, "昵称需为1到" + NICK_MAX + "个字");
            }
            changes.addProperty("nickName", nick);
        }
        if (changes.has("sign") && Store.str(changes, "sign").trim().length() > SIGN_MAX) {
            throw new ApiError(ApiError.BAD_PARAMS, "个性签名不能超过" + SIGN_MAX + "个字");
        }
        String sex = Store.str(changes, "sex");
        if (changes.has("sex") && !sex.matches("[012]")) {
            throw new ApiError(ApiError.BAD_PARAMS, "性别不正确");
        }
        String birthday = Store.str(changes, "birthday");
        if (changes.has("birthday") && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError(ApiError.BAD_PARAMS, "生日格式不正确");
        }
        String head = Store.str(changes, "headImage");
        if (changes.has("headImage") && !head.startsWith("http")) {
            throw new ApiError(ApiError.BAD_PARAMS, "头像地址不正确");
        }
        // All checked: now change the record.
        if (changes.has("nickName")) {
            user.addProperty("nickName", Store.str(changes, "nickName"));
        }
        if (changes.has("sex")) {
            user.addProperty("sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
        }
        if (changes.has("birthday")) {
            user.addProperty("birthDay", birthday);
        }
        if (changes.has("headImage")) {
            user.addProperty("headImgPath", head);
        }
        for (String field : new String[]{"province", "city", "sign"}) {
            if (changes.has(field)) {
                user.addProperty(field, Store.str(changes, field).trim());
            }
        }
        return profile(user);
    }

    /** The user as the other version's beans read it. */
    private static JsonObject profile(JsonObject user) {
        String uid = Store.str(user, "uid");
        return Json.obj("uid", uid, "mongoId", uid, "nickName", Store.str(user, "nickName"),
                "headImage", Store.str(user, "headImgPath"), "sex", SvideoRoutes.sex(user),
                "birthday", Store.str(user, "birthDay"), "province", Store.str(user, "province"),
                "city", Store.str(user, "city"), "sign", Store.str(user, "sign"));
    }

    /** Keeps the picture (multipart part "file") and answers its address. */
    private static Object uploadHead(Req req) {
        JsonObject user = req.requireUser();
        Req.Upload file = req.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "请选择头像图片");
        }
        String name = file.fileName == null ? "" : file.fileName.toLowerCase();
        String ext = name.endsWith(".jpg") || name.endsWith(".jpeg") ? ".jpg" : ".png";
        String path = "/upload/" + req.store().newId("head-" + Store.str(user, "uid") + "-") + ext;
        req.server.putFile(path, file.bytes);
        return "${base}" + path;
    }

    private static Object privacy(JsonObject user) {
        String uid = Store.str(user, "uid");
        JsonObject o = Json.obj("uid", uid, "mongoId", uid);
        for (String field : KEPT) {
            o.addProperty(field, "0".equals(Store.str(user, field)) ? "0" : "1");
        }
        return o;
    }

    private static Object setPrivacy(Req req) {
        JsonObject user = req.requireUser();
        JsonObject sent = req.obj("messagePrivacySettings");
        for (String field : SENT) {
            if (sent.has(field) && !Store.str(sent, field).matches("[01]")) {
                throw new ApiError(ApiError.BAD_PARAMS, field + "只能是0或1");
            }
        }
        for (int i = 0; i < SENT.length; i++) {
            if (sent.has(SENT[i])) {
                user.addProperty(KEPT[i], Store.str(sent, SENT[i]));
            }
        }
        return privacy(user);
    }
}
