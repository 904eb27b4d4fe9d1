/*
 * Plain holder for a coupon's fields with no normalization: every getter returns exactly what its
 * setter stored, null included. Type, picture and amount are declared Object, so callers must
 * check their runtime type before use. Start and end dates are kept as strings, with no parsing
 * and no check that the end comes after the start.
 */
package com.lormezo.college.result;

public class UnpackCouponResult {
    private Object coupType;
    private String crid;
    private Object coupPic;
    /**
     * Kept as raw text; nothing here parses it or compares it with startDate.
     */
    private String endDate;
    private Object coupAmount;
    private String coupName;
    private String startDate;

    public Object getCoupType() {
        return coupType;
    }

    public void setCoupType(Object coupType) {
        this.coupType = coupType;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public Object getCoupPic() {
        return coupPic;
    }

    public void setCoupPic(Object coupPic) {
        this.coupPic = coupPic;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Object getCoupAmount() {
        return coupAmount;
    }

    public void setCoupAmount(Object coupAmount) {
        this.coupAmount = coupAmount;
    }

    public String getCoupName() {
        return coupName;
    }

    public void setCoupName(String coupName) {
        this.coupName = coupName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
