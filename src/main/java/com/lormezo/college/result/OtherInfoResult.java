/*
 * Holds another user's profile as a flat set of strings: identity and profile text, user type and
 * levels, an attention flag, and counts of follows, fans, likes, works, knowledge items and study
 * items. It also has two visibility flags. Getters return each value as stored, null included,
 * unlike MineInfoResult's getters, which replace null with an empty string.
 */
package com.lormezo.college.result;

/**
 * Reply of recommendca/hisPersonInfo: a user's profile and counts.
 */
public class OtherInfoResult {
    private String uid;
    private String accountNumber;
    private String nickName;
    private String headImage;
    private String sign;
    private String sex;
    private String age;
    private String birthday;
    private String city;
    private String userType;
    private String userLevel;
    private String teacherGrade;
    private String attention;
    /**
     * All the counts are strings; a caller doing arithmetic must parse them and handle null.
     */
    private String attentionNum;
    private String fansNum;
    private String praiseNum;
    private String likeNum;
    private String opusNum;
    private String knoledgeNum;
    private String studyNum;
    /**
     * The two visibility flags are raw strings, compared as text by whoever reads them.
     */
    private String enjoyVisible;
    private String studyVisible;

    public String getUid() {
        return uid;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getSign() {
        return sign;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getTeacherGrade() {
        return teacherGrade;
    }

    public String getAttention() {
        return attention;
    }

    /**
     * The only setter here, so attention is the one field a caller can change after the reply is
     * read; attentionNum is a separate field, and this setter does not adjust it.
     */
    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getOpusNum() {
        return opusNum;
    }

    public String getKnoledgeNum() {
        return knoledgeNum;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public String getEnjoyVisible() {
        return enjoyVisible;
    }

    public String getStudyVisible() {
        return studyVisible;
    }
}
