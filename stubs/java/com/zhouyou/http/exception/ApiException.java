// Stands in for RxEasyHttp's ApiException: a failed call, with the server's code (or a local one) and message.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    /** Local codes: the server could not be reached, or its answer could not be read. */
    public static final int NETWORK_ERROR = 1002;
    public static final int PARSE_ERROR = 1001;

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
