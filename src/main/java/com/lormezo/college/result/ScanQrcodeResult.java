/*
 * Holds a scanned QR code's fields. Getters for code and kid turn null or "" into "", orderNum
 * falls back to "1", and sweep is returned as stored.
 */
package com.lormezo.college.result;

import android.text.TextUtils;

public class ScanQrcodeResult {
    private String code;
    private String kid;
    private String orderNum;
    private String sweep;

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKid() {
        return TextUtils.isEmpty(kid) ? "" : kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getOrderNum() {
        // TextUtils.isEmpty covers both null and "": unset reads "1", "3" reads "3".
        return TextUtils.isEmpty(orderNum) ? "1" : orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSweep() {
        return sweep;
    }

    public void setSweep(String sweep) {
        this.sweep = sweep;
    }
}
