/*
 * Holds one offline activity in a flat object: its text, covers, place and times, price and seat
 * counts, and status. It also holds the viewer's pay and follow state and the organiser's name,
 * picture and introduction. Every value is a string returned as stored, null included, so the
 * caller must parse and null-check numbers such as the price and the counts.
 */
package com.lormezo.college.result;

/**
 * Reply of discoverca/knowOfflineInfo: one offline activity with its organiser.
 */
public class OfflineDetailResult {
    private String kid;
    private String uid;
    private String title;
    private String introduction;
    private String lateralCover;
    private String address;
    private String startTime;
    private String endTime;
    private String forPeople;
    private String actualPrice;
    private String saleNumber;
    private String surplusNum;
    private String status;
    private String isPay;
    private String isAttent;
    private String teacherNickName;
    private String teacherHeadImg;
    private String teacherIntruduction;

    public String getKid() {
        return kid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLateralCover() {
        return lateralCover;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getForPeople() {
        return forPeople;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getSaleNumber() {
        return saleNumber;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public String getStatus() {
        return status;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getIsAttent() {
        return isAttent;
    }

    /**
     * The only setter, so isAttent is the one field a caller can change after reading the reply;
     * for example, it can record a follow change without fetching the detail again.
     */
    public void setIsAttent(String isAttent) {
        this.isAttent = isAttent;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public String getTeacherIntruduction() {
        return teacherIntruduction;
    }
}
