// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

/**
 * Accounts: SMS codes, login (by the code that comm/sendCaptcha issued; a phone without an
 * account gets one), third-party login (a platform id without an account gets one), profile, balance.
 */
public class AccountRoutes implements Routes {

    @Override
    public void register(CollegeServer server) {
        server.route("comm/sendCaptcha", req -> {
            server.sms().issue(phone(req));
            return new JsonObject();
        });
        server.route("user/login", req -> login(req));
        server.route("user/thridLogin", req -> thirdLogin(req));
        server.route("user/getAppuserById", req -> profile(req.store(), req.requireUser()));
        server.route("user/editUserInfo", req -> uploadHead(req));
        server.route("user/modifyAppuserById", req -> modify(req));
        server.route("user/queryUserBalance", req -> {
            JsonObject user = req.requireUser();
            return Json.obj("availableCoin", String.valueOf(Store.num(user, "balance")),
                    "totalCoin", Store.num(user, "totalCoin"), "inCoin", Store.num(user, "inCoin"),
                    "outCoin", Store.num(user, "outCoin"));
        });
        server.route("user/updateLastLoginTime", req -> {
            req.requireUser().addProperty("lastLoginTime", System.currentTimeMillis() / 1000);
            return new JsonObject();
        });
    }

    /** The phone of comm "phoneNum" (or data "phoneNum"), checked for the mainland format. */
    public static String phone(Req req) {
        String phone = req.comm("phoneNum");
        if (phone == null) {
            phone = req.str("phoneNum", "");
        }
        phone = phone.trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入正确的手机号");
        }
        return phone;
    }

    private static Object login(Req req) {
        String phone = phone(req);
        String captcha = req.str("captcha", "").trim();
        if (captcha.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入验证码");
        }
        req.server.sms().check(phone, captcha);
        JsonObject user = req.store().find("users", "phoneNum", phone);
        if (user == null) {
            user = createUser(req.store(), phone, "");
        }
        return loginReply(req.server, user);
    }

    private static Object thirdLogin(Req req) {
        String[] idFields = {"wxopenId", "qqopenId", "xlUid"};
        for (String field : idFields) {
            String openId = req.str(field, "");
            if (!openId.isEmpty()) {
                JsonObject user = req.store().find("users", field, openId);
                if (user == null) {
                    user = createUser(req.store(), "", "");
                    user.addProperty(field, openId);
                    user.addProperty("nickName", req.str("nickName", Store.str(user, "nickName")));
                    user.addProperty("headImgPath", req.str("headImage", ""));
                }
                return loginReply(req.server, user);
            }
        }
        throw new ApiError(ApiError.BAD_PARAMS, "缺少第三方账号标识");
    }

    /** A new account for the phone (password: the MD5 the app sends, or ""), with a welcome message. */
    public static JsonObject createUser(Store store, String phone, String password) {
        String uid = store.newId("u");
        JsonObject user = store.add("users", Json.obj("uid", uid, "phoneNum", phone, "userName", phone,
                "password", password, "nickName", "学员" + (phone.isEmpty() ? uid : phone.substring(phone.length() - 4)),
                "headImgPath", "", "sex", "", "birthDay", "", "balance", 0,
                "creationTime", System.currentTimeMillis() / 1000));
        Views.message(store, uid, "1", "欢迎加入，开始你的第一门课程吧");
        return user;
    }

    /** The login reply: a new session token and the user. */
    public static JsonObject loginReply(CollegeServer server, JsonObject user) {
        String uid = Store.str(user, "uid");
        user.addProperty("lastLoginTime", System.currentTimeMillis() / 1000);
        JsonObject u = Json.pick(user, "uid", "userName", "nickName", "headImgPath", "sex", "birthDay", "phoneNum");
        u.addProperty("headImage", Store.str(user, "headImgPath"));
        u.addProperty("mongoId", uid);
        return Json.obj("loginRandom", server.openSession(uid), "user", u);
    }

    private static Object profile(Store store, JsonObject user) {
        JsonObject o = Json.pick(user, "uid", "userName", "nickName", "headImgPath", "sex", "birthDay", "phoneNum");
        o.addProperty("redMessage", store.where("messages", "uid", Store.str(user, "uid"), "status", "0").size());
        return o;
    }

    private static Object uploadHead(Req req) {
        JsonObject user = req.requireUser();
        Req.Upload file = req.files.get("file");
        if (file == null && !req.files.isEmpty()) {
            file = req.files.values().iterator().next();
        }
        if (file == null || file.bytes.length == 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "请选择头像图片");
        }
        String name = file.fileName == null ? "" : file.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".png";
        String path = "/upload/" + req.store().newId(Store.str(user, "uid") + "-") + ext;
        req.server.putFile(path, file.bytes);
        user.addProperty("headImgPath", "${base}" + path);
        return Json.obj("headImgPath", "${base}" + path);
    }

    private static Object modify(Req req) {
        JsonObject user = req.requireUser();
        JsonObject changes = req.obj("user");
        if (changes.has("nickName")) {
            String nick = Store.str(changes, "nickName").trim();
            if (nick.isEmpty() || nick.length() > 20) {
                throw new ApiError(ApiError.BAD_PARAMS, "昵称需为1到20个字");
            }
            user.addProperty("nickName", nick);
        }
        if (changes.has("sex")) {
            user.addProperty("sex", Store.str(changes, "sex"));
        }
        if (changes.has("birthday")) {
            user.addProperty("birthDay", Store.str(changes, "birthday"));
        }
        return profile(req.store(), user);
    }
}
