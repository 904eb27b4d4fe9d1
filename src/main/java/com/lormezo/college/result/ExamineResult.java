/*
 * Holds one offline-activity order: what was booked, where and when, the money involved, its
 * payment state, and the ticket code with QR text. The class has only getters and no setters, so
 * each field holds whatever was filled in and stays null when the reply omits it. Every value is a
 * string, the amounts included.
 */
package com.lormezo.college.result;

/**
 * Reply of discoverca/myKnowledgeOfflineInfo: the user's order and ticket for an offline activity.
 */
public class ExamineResult {
    private String orderNo;
    private String title;
    private String lateralCover;
    private String headImage;
    private String nickName;
    private String address;
    private String startTime;
    private String createTime;
    /**
     * The order, coupon and pay amounts are all text, so comparing or adding them needs parsing
     * first, and parsing fails on null or non-numeric text.
     */
    private String orderAmount;
    private String couponAmount;
    private String payAmount;
    private String payStatus;
    /**
     * Null when the reply carries no ticket, so display code must check it before use.
     */
    private String ticketCode;
    private String qrcode;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getLateralCover() {
        return lateralCover;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public String getQrcode() {
        return qrcode;
    }
}
