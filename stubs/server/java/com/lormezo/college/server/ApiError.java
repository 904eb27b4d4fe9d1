// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

/**
 * A refused call: the server answers {"code":code,"msg":msg,"data":null}, which the app's HTTP
 * stand-in turns into onError(ApiException(msg, code)).
 */
public class ApiError extends RuntimeException {
    public static final int BAD_PARAMS = 400;
    public static final int NOT_LOGGED_IN = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
