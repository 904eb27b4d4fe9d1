/*
 * Holds one study row as plain mutable Strings. Every field has a getter and a setter, and the
 * class has only the default constructor, so it is filled field by field. Fields that are never
 * set stay null.
 */
package com.lormezo.college.result;

/**
 * One row of a study list: a knowledge series (knowledgeType 0) or an offline activity (1), copied from OtherStudyResult.
 */
public class StudyResult {
    /**
     * Kept as a String, so checks against the type must compare text, not an int.
     */
    private String knowledgeType;
    private String kid;
    private String bid;
    private String title;
    private String lateralCover;
    /**
     * duration and watchLenth are Strings, so any progress value computed from them needs parsing
     * first.
     */
    private String duration;
    private String watchLenth;
    private String watchNum;
    /**
     * address, startTime, status and payNum are plain Strings like the rest; an unset one stays
     * null and its getter returns null.
     */
    private String address;
    private String startTime;
    private String status;
    private String payNum;

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLateralCover() {
        return lateralCover;
    }

    public void setLateralCover(String lateralCover) {
        this.lateralCover = lateralCover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWatchLenth() {
        return watchLenth;
    }

    public void setWatchLenth(String watchLenth) {
        this.watchLenth = watchLenth;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }
}
