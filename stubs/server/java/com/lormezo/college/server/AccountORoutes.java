// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonObject;

/**
 * Accounts of the other version (regista/*, logina/*, usera/bind*): register with phone, SMS code
 * and password; sign in with the password (the MD5 the app sends) or an SMS code; third-party
 * sign-in (a new id gets an account without phone); forgot password; bind and unbind a phone or a
 * platform. The user records are the ones of AccountRoutes, so an account of one version signs in
 * in the other.
 *
 * SMS codes by sendType: 1 register (phone must be new), 2 password and 3 sign-in (phone must have
 * an account), 5 bind (phone must not belong to another account).
 */
public class AccountORoutes implements Routes {
    /** The user field of each third-party type (comm "thirdType"): 1 Weibo, 2 QQ, 3 WeChat. */
    private static final String[] THIRD_ID = {null, "xlUid", "qqopenId", "wxopenId"};
    private static final String[] THIRD_NAME = {null, "xlName", "qqName", "wxName"};

    @Override
    public void register(CollegeServer server) {
        server.route("regista/existence", req -> {
            if (userOf(req, phone(Store.str(req.obj("regist"), "userName"))) != null) {
                throw new ApiError(ApiError.CONFLICT, "该手机号已注册");
            }
            return new JsonObject();
        });
        server.route("regista/sendCaptcha", req -> sendCaptcha(req));
        server.route("regista/regist", req -> regist(req));
        server.route("logina/login", req -> login(req));
        server.route("logina/thridLogin", req -> thirdLogin(req));
        server.route("logina/changePwd", req -> changePwd(req));
        server.route("usera/bindThirdNum", req -> bindThird(req));
        server.route("usera/unbindThirdNum", req -> unbindThird(req));
        server.route("usera/bindingPhoneNum", req -> bindPhone(req));
    }

    private static String phone(String phone) {
        phone = phone == null ? "" : phone.trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入正确的手机号");
        }
        return phone;
    }

    private static JsonObject userOf(Req req, String phone) {
        return req.store().find("users", "phoneNum", phone);
    }

    private static JsonObject existingUser(Req req, String phone) {
        JsonObject user = userOf(req, phone);
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该手机号未注册");
        }
        return user;
    }

    private static String need(JsonObject o, String field, String msg) {
        String v = Store.str(o, field).trim();
        if (v.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, msg);
        }
        return v;
    }

    private static int thirdType(Req req) {
        String t = req.comm("thirdType");
        int type = t == null || !t.matches("\\d+") ? 0 : Integer.parseInt(t);
        if (type < 1 || type > 3) {
            throw new ApiError(ApiError.BAD_PARAMS, "第三方类型不正确");
        }
        return type;
    }

    private static Object sendCaptcha(Req req) {
        String phone = AccountRoutes.phone(req);
        JsonObject owner = userOf(req, phone);
        switch (req.str("sendType", "")) {
            case "1":
                if (owner != null) {
                    throw new ApiError(ApiError.CONFLICT, "该手机号已注册");
                }
                break;
            case "2":
            case "3":
                existingUser(req, phone);
                break;
            case "5":
                if (owner != null && !Store.str(owner, "uid").equals(Store.str(req.requireUser(), "uid"))) {
                    throw new ApiError(ApiError.CONFLICT, "该手机号已绑定其他帐号");
                }
                break;
            default:
                throw new ApiError(ApiError.BAD_PARAMS, "sendType不正确");
        }
        req.server.sms().issue(phone);
        return new JsonObject();
    }

    private static Object regist(Req req) {
        JsonObject regist = req.obj("regist");
        String phone = phone(Store.str(regist, "userName"));
        if (userOf(req, phone) != null) {
            throw new ApiError(ApiError.CONFLICT, "该手机号已注册");
        }
        String password = need(regist, "password", "请设置登录密码");
        req.server.sms().check(phone, need(regist, "captcha", "请输入验证码"));
        JsonObject user = AccountRoutes.createUser(req.store(), phone, password);
        user.addProperty("inviteCode", Store.str(regist, "inviteCode").trim());
        return AccountRoutes.loginReply(req.server, user);
    }

    private static Object login(Req req) {
        JsonObject login = req.obj("login");
        JsonObject user = existingUser(req, phone(Store.str(login, "userName")));
        String password = Store.str(login, "password");
        String captcha = Store.str(login, "captcha").trim();
        if (!password.isEmpty()) {
            if (!password.equals(Store.str(user, "password"))) {
                throw new ApiError(ApiError.BAD_PARAMS, "手机号或密码错误");
            }
        } else if (!captcha.isEmpty()) {
            req.server.sms().check(Store.str(user, "phoneNum"), captcha);
        } else {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入密码");
        }
        if ("true".equals(Store.str(user, "banned"))) {
            throw new ApiError(ApiError.FORBIDDEN, "该帐号已被封禁");
        }
        return AccountRoutes.loginReply(req.server, user);
    }

    private static Object thirdLogin(Req req) {
        int type = thirdType(req);
        String thirdUid = req.comm("thirdUid");
        if (thirdUid == null || thirdUid.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少第三方账号标识");
        }
        JsonObject user = req.store().find("users", THIRD_ID[type], thirdUid);
        if (user == null) {
            JsonObject regist = req.obj("regist");
            String uid = req.store().newId("u");
            String nick = Store.str(regist, "nickName").trim();
            user = req.store().add("users", Json.obj("uid", uid, "phoneNum", "", "userName", "", "password", "",
                    "nickName", nick.isEmpty() ? "用户" + uid : nick, "headImgPath", Store.str(regist, "headImage"),
                    "sex", "", "birthDay", "", "balance", 0, "creationTime", System.currentTimeMillis() / 1000));
            user.addProperty(THIRD_ID[type], thirdUid);
            user.addProperty(THIRD_NAME[type], req.comm("thirdName") == null ? "" : req.comm("thirdName"));
        }
        if ("true".equals(Store.str(user, "banned"))) {
            throw new ApiError(ApiError.FORBIDDEN, "该帐号已被封禁");
        }
        return AccountRoutes.loginReply(req.server, user);
    }

    private static Object changePwd(Req req) {
        JsonObject regist = req.obj("regist");
        JsonObject user = existingUser(req, phone(Store.str(regist, "userName")));
        String password = need(regist, "password", "请输入新密码");
        req.server.sms().check(Store.str(user, "phoneNum"), need(regist, "captcha", "请输入验证码"));
        user.addProperty("password", password);
        return AccountRoutes.loginReply(req.server, user);
    }

    private static Object bindThird(Req req) {
        JsonObject user = req.requireUser();
        int type = thirdType(req);
        String thirdUid = req.need("thirdUid");
        JsonObject owner = req.store().find("users", THIRD_ID[type], thirdUid);
        if (owner != null && owner != user) {
            throw new ApiError(ApiError.CONFLICT, "该第三方帐号已绑定其他帐号");
        }
        user.addProperty(THIRD_ID[type], thirdUid);
        user.addProperty(THIRD_NAME[type], req.comm("thirdName") == null ? "" : req.comm("thirdName"));
        return new JsonObject();
    }

    private static Object unbindThird(Req req) {
        JsonObject user = req.requireUser();
        int type = thirdType(req);
        String[] sent = {null, "xlopenId", "qqopenId", "wxopenId"};
        String bound = Store.str(user, THIRD_ID[type]);
        if (bound.isEmpty() || !bound.equals(Store.str(req.obj("login"), sent[type]))) {
            throw new ApiError(ApiError.BAD_PARAMS, "该帐号未绑定");
        }
        boolean otherWay = !Store.str(user, "phoneNum").isEmpty();
        for (int t = 1; t <= 3; t++) {
            otherWay |= t != type && !Store.str(user, THIRD_ID[t]).isEmpty();
        }
        if (!otherWay) {
            throw new ApiError(ApiError.FORBIDDEN, "帐号解绑必须绑定手机");
        }
        user.remove(THIRD_ID[type]);
        user.remove(THIRD_NAME[type]);
        return new JsonObject();
    }

    private static Object bindPhone(Req req) {
        JsonObject user = req.requireUser();
        String phone = AccountRoutes.phone(req);
        JsonObject owner = userOf(req, phone);
        if (owner != null && owner != user) {
            throw new ApiError(ApiError.CONFLICT, "该手机号已绑定其他帐号");
        }
        JsonObject login = req.obj("login");
        for (int t = 1; t <= 3; t++) {
            String id = Store.str(login, THIRD_ID[t]);
            if (!id.isEmpty() && !id.equals(Store.str(user, THIRD_ID[t]))) {
                throw new ApiError(ApiError.FORBIDDEN, "第三方帐号与当前帐号不符");
            }
        }
        String password = need(login, "password", "请设置登录密码");
        req.server.sms().check(phone, req.need("captcha"));
        user.addProperty("phoneNum", phone);
        user.addProperty("userName", phone);
        user.addProperty("password", password);
        return new JsonObject();
    }
}
