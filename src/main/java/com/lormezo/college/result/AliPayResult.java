package com.lormezo.college.result;

/**
 * Reply of ali/app: the signed order string handed to the Alipay SDK.
 */
public class AliPayResult {
    private String orderInfo;

    /**
     * This never returns null. A reply without orderInfo reads as an empty string.
     */
    public String getOrderInfo() {
        return orderInfo == null ? "" : orderInfo;
    }
}
