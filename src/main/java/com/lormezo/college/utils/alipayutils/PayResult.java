package com.lormezo.college.utils.alipayutils;

import java.util.Map;

/**
 * The map Alipay returns from a payment: resultStatus ("9000" paid) and result.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map gives null for both, so compare with "9000".equals(status).
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
