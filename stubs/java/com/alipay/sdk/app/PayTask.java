// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app). A stand-in: there is no Alipay app or service
// here, so every payment answers unpaid, as a user cancel: resultStatus "6001".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's result status for a payment the user left unpaid. */
    public static final String STATUS_USER_CANCEL = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns the result map Alipay gives back (keys resultStatus, result, memo): always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_USER_CANCEL);
        result.put("result", "");
        result.put("memo", "Alipay is not available: the order was not paid");
        return result;
    }
}
