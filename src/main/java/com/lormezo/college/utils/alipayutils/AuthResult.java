/*
 * Parses an authorisation result map into three fields once, in the constructor; the getters only
 * read them. A null map leaves all three null, and a missing result string leaves only
 * resultStatus set.
 */
package com.lormezo.college.utils.alipayutils;

import java.util.Map;

/**
 * The map Alipay returns from an authorisation: resultStatus ("9000" done) and result, a
 * query string such as success=true&auth_code=X&result_code=200.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets strip the double quotes around the values of result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each pair's value is everything after its first '=', and a key that appears again later
        // overwrites the earlier value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote from reaching substring(1, 0), which would
            // throw; "\"X\"" becomes X.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
