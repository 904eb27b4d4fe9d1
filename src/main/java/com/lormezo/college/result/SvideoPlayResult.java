/*
 * Holds one short video with its author as read-only Strings. It has sixteen private fields with
 * getters only and no constructor taking values, so the fields can be set only by reflection, such
 * as reflection-based deserialization, and not by later calls on the object.
 */
package com.lormezo.college.result;

/**
 * Reply of recommendca/videoPlay: one short video (copied into OtherWorkResult.ListBean).
 */
public class SvideoPlayResult {
    private String vid;
    private String mediaId;
    private String uid;
    private String userName;
    private String headImage;
    private String userType;
    private String teacherGrade;
    private String title;
    private String staticCover;
    private String visible;
    /**
     * attent and praise sit beside the counts and, unlike in RecommendResult.ListBean, have no
     * setters here.
     */
    private String attent;
    private String praise;
    /**
     * Counts are Strings, so callers parse them before any arithmetic; an absent count comes back
     * as null.
     */
    private String praiseNum;
    private String commentNum;
    private String shareNum;
    private String knoledgeNum;

    public String getVid() {
        return vid;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getUserType() {
        return userType;
    }

    public String getTeacherGrade() {
        return teacherGrade;
    }

    public String getTitle() {
        return title;
    }

    public String getStaticCover() {
        return staticCover;
    }

    public String getVisible() {
        return visible;
    }

    public String getAttent() {
        return attent;
    }

    public String getPraise() {
        return praise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getKnoledgeNum() {
        return knoledgeNum;
    }
}
