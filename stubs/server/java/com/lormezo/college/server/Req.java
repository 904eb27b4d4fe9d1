// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One parsed call: the JSON of the form field "data", the other form fields, the uploaded files,
 * and the caller's user.
 *
 * The caller is found by uid (data "uid", data "user"."uid", comm "uid" or comm "userUid"); a
 * session token in comm ("apptoken", "token" or "loginRandom", or the header "apptoken"), when
 * sent, must be a token that a login issued, and names the user when no uid is sent.
 */
public class Req {
    /** An uploaded file part. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final CollegeServer server;
    /** The route's path, e.g. "user/login". */
    public final String path;
    public final JsonObject data;
    public final Map<String, String> fields;
    public final Map<String, Upload> files;
    private final String headerToken;

    public Req(CollegeServer server, String path, JsonObject data, Map<String, String> fields,
               Map<String, Upload> files, String headerToken) {
        this.server = server;
        this.path = path;
        this.data = data;
        this.fields = fields;
        this.files = files;
        this.headerToken = headerToken;
    }

    public Store store() {
        return server.store();
    }

    /** A top-level value of data (or, failing that, a form field), or null. */
    public String str(String key) {
        JsonElement e = data.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return fields.get(key);
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    /** A value that must be sent and not be blank. */
    public String need(String key) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAMS, key + "不能为空");
        }
        return v.trim();
    }

    public int integer(String key, int def) {
        String v = str(key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_PARAMS, key + "格式不正确");
        }
    }

    /** A nested object of data (empty when absent). */
    public JsonObject obj(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A value of the common map "comm", or null. */
    public String comm(String key) {
        JsonElement e = obj("comm").get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public int pageNumber() {
        int n = integer(data.has("pageNumber") ? "pageNumber" : data.has("pageNum") ? "pageNum" : "page", 1);
        return Math.max(n, 1);
    }

    public int pageSize() {
        int n = integer(data.has("pageSize") ? "pageSize" : data.has("size") ? "size" : "rows", 10);
        return n < 1 ? 10 : n;
    }

    /** The page that pageNumber/pageSize name (1-based); an empty list past the end. */
    public <T> List<T> page(List<T> all) {
        long from = (long) (pageNumber() - 1) * pageSize();
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize())));
    }

    /** The uid the caller names, or "". */
    public String uid() {
        String[] found = {str("uid"), Store.str(obj("user"), "uid"), comm("uid"), comm("userUid")};
        for (String s : found) {
            if (s != null && !s.isEmpty()) {
                return s;
            }
        }
        return "";
    }

    /** The session token the caller sends, or "". */
    public String token() {
        String[] found = {comm("apptoken"), comm("token"), comm("loginRandom"), headerToken};
        for (String s : found) {
            if (s != null && !s.isEmpty()) {
                return s;
            }
        }
        return "";
    }

    /** The caller's user record, or null when no (valid) user is named. */
    public JsonObject user() {
        try {
            return requireUser();
        } catch (ApiError e) {
            return null;
        }
    }

    /** The caller's user record; throws ApiError 401 when none is logged in. */
    public JsonObject requireUser() {
        String uid = uid();
        String token = token();
        if (!token.isEmpty()) {
            String tokenUid = server.sessionUid(token);
            if (tokenUid == null || (!uid.isEmpty() && !uid.equals(tokenUid))) {
                throw new ApiError(ApiError.NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            uid = tokenUid;
        }
        JsonObject user = uid.isEmpty() ? null : store().find("users", "uid", uid);
        if (user == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The uid of the logged-in caller, or "" (for replies that differ per user). */
    public String userUid() {
        JsonObject u = user();
        return u == null ? "" : Store.str(u, "uid");
    }
}
