/*
 * Holds the current user's profile and unread-message count. Every String getter turns a null
 * field into an empty string, so callers can show or compare values without null checks.
 */
package com.lormezo.college.result;

/**
 * Reply of user/getAppuserById: the profile and the number of unread messages.
 */
public class MineInfoResult {
    private String uid;
    private String nickName;
    private String headImgPath;
    private String sex;
    private String birthDay;
    /**
     * Primitive int, so an omitted count reads as 0 rather than null.
     */
    private int redMessage;

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getHeadImgPath() {
        return headImgPath == null ? "" : headImgPath;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getBirthDay() {
        return birthDay == null ? "" : birthDay;
    }

    public int getRedMessage() {
        return redMessage;
    }
}
