/*
 * A read-only holder for the item header. Every field is a String with a getter and no setter,
 * including the counts and the price, so callers parse them themselves. Each getter returns null
 * for a field the reply left unfilled.
 */
package com.lormezo.college.result;

/**
 * Reply of knowledgea/commentInit: header of the knowledge item being commented on or bought
 * (price in fen, uid of its teacher).
 */
public class BuyLoreInfoResult {
    private String knowName;
    private String cover;
    private String teacherName;
    private String teacherGrade;
    private String serial;
    private String chaptersNum;
    private String beatsNum;
    private String totalDuration;
    /**
     * The price is a String of fen; for example "1990" is 19.90 yuan after parsing and dividing by
     * 100.
     */
    private String price;
    private String uid;

    public String getKnowName() {
        return knowName;
    }

    public String getCover() {
        return cover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherGrade() {
        return teacherGrade;
    }

    public String getSerial() {
        return serial;
    }

    public String getChaptersNum() {
        return chaptersNum;
    }

    public String getBeatsNum() {
        return beatsNum;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public String getPrice() {
        return price;
    }

    public String getUid() {
        return uid;
    }
}
