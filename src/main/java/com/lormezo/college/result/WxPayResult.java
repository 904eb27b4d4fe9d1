/*
 * Gson-filled model of a payment reply. orderInfo carries the signed fields the client passes on
 * to start the payment, and its getters turn missing values into empty strings.
 */
package com.lormezo.college.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of wx/app: the prepay data handed to the WeChat SDK.
 */
public class WxPayResult {
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        // Null when the reply has no orderInfo object.
        return orderInfo;
    }

    public static class OrderInfoBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the JSON key "package" is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid == null ? "" : partnerid;
        }

        public String getPrepayid() {
            return prepayid == null ? "" : prepayid;
        }

        public String getPackageX() {
            return packageX == null ? "" : packageX;
        }

        public String getNoncestr() {
            return noncestr == null ? "" : noncestr;
        }

        public String getTimestamp() {
            return timestamp == null ? "" : timestamp;
        }

        public String getSign() {
            return sign == null ? "" : sign;
        }
    }
}
