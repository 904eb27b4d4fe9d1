/*
 * Stores a user's privacy and push-notification switches as strings, plus the user's identifiers.
 * Setters store values as given, null included, and each getter turns null into "", so readers
 * never see null. Implements Serializable so instances can go through Java serialization.
 */
package com.lormezo.college.result;

import java.io.Serializable;

public class PrivacyResult implements Serializable {
    private String uid;
    private String mongoId;
    private String fansSwitch;  //粉丝新增提醒开关
    private String praiseSwitch; //推送点赞消息开关
    private String aitSwitch; //推送@消息开关
    private String exitRemindSwitch; //退出提醒开关
    private String focusSwitch; //推送关注消息开关
    private String commentsSwitch; //推送评论消息开关
    private String knowledgeUpdateSwitch; //推送知识更新消息
    private String studyVisible; //推送学习的课程是否可见开关
    private String enjoyVisible; //我的享受的开关

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        // Null is kept here and only hidden on read by getUid.
        this.uid = uid;
    }

    public String getMongoId() {
        return mongoId == null ? "" : mongoId;
    }

    public void setMongoId(String mongoId) {
        this.mongoId = mongoId;
    }

    public String getFansSwitch() {
        return fansSwitch == null ? "" : fansSwitch;
    }

    public void setFansSwitch(String fansSwitch) {
        this.fansSwitch = fansSwitch;
    }

    /**
     * This accessor pair reads and writes knowledgeUpdateSwitch, but tools that take property
     * names from accessor names will see a property named knowledgUpdateSwitch instead.
     */
    public String getKnowledgUpdateSwitch() {
        return knowledgeUpdateSwitch == null ? "" : knowledgeUpdateSwitch;
    }

    public void setKnowledgUpdateSwitch(String knowledgUpdateSwitch) {
        // Stores the value as given; getKnowledgUpdateSwitch turns a null into "" on read.
        this.knowledgeUpdateSwitch = knowledgUpdateSwitch;
    }

    public String getPraiseSwitch() {
        return praiseSwitch == null ? "" : praiseSwitch;
    }

    public void setPraiseSwitch(String praiseSwitch) {
        this.praiseSwitch = praiseSwitch;
    }

    public String getCommentsSwitch() {
        return commentsSwitch == null ? "" : commentsSwitch;
    }

    public void setCommentsSwitch(String commentsSwitch) {
        this.commentsSwitch = commentsSwitch;
    }

    public String getFocusSwitch() {
        return focusSwitch == null ? "" : focusSwitch;
    }

    public void setFocusSwitch(String focusSwitch) {
        this.focusSwitch = focusSwitch;
    }

    public String getAitSwitch() {
        return aitSwitch == null ? "" : aitSwitch;
    }

    public void setAitSwitch(String aitSwitch) {
        this.aitSwitch = aitSwitch;
    }

    public String getExitRemindSwitch() {
        return exitRemindSwitch == null ? "" : exitRemindSwitch;
    }

    public void setExitRemindSwitch(String exitRemindSwitch) {
        this.exitRemindSwitch = exitRemindSwitch;
    }

    public String getStudyVisible() {
        return studyVisible == null ? "" : studyVisible;
    }

    public void setStudyVisible(String studyVisible) {
        this.studyVisible = studyVisible;
    }

    /**
     * Like each getter in this class, returns "" for null, so an unset switch reads the same as an
     * empty one.
     */
    public String getEnjoyVisible() {
        return enjoyVisible == null ? "" : enjoyVisible;
    }

    public void setEnjoyVisible(String enjoyVisible) {
        this.enjoyVisible = enjoyVisible;
    }
}
