/*
 * Maps one page of the recommended feed: pages gives the page count and list holds the entries.
 * Each ListBean joins one video's fields and its author's profile fields in a single flat object.
 * Every field is a String, counts included, so callers parse numbers themselves. Only the praise
 * flag, the praise, comment and share counts, and attent have setters, so only those can be
 * updated in place on a shown entry; the rest stay as loaded.
 */
package com.lormezo.college.result;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of recommendca/queryRecommendByPage: one page of the recommended short-video feed with each author's profile.
 */
public class RecommendResult {
    /**
     * Page count returned unchanged by its getter, 0 when the reply omits it.
     */
    private int pages;
    /**
     * The getter returns this field as is, so an absent list comes back as null.
     */
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One video; videoType 2 is a web page (playUrl) instead of a video.
     */
    public static class ListBean implements Serializable {
        /**
         * Serializable applies to each entry on its own, so one entry can go through Java
         * serialization while the enclosing RecommendResult cannot.
         */
        private String vid;
        private String mediaId;
        private String videoType;
        private String playUrl;
        private String title;
        private String staticCover;
        private String location;
        private String recordGrade;
        /**
         * Has its own setter, separate from praiseNum, so updating one leaves the other as it was.
         */
        private String praise;
        private String praiseNum;
        private String commentNum;
        private String shareNum;
        private String uid;
        private String accountNumber;
        private String userName;
        private String headImage;
        private String sign;
        private String sex;
        private String age;
        private String city;
        private String userType;
        private String teacherGrade;
        /**
         * attent has a setter while attentNum and fansNum do not, so changing attent leaves those
         * counts as they were loaded.
         */
        private String attent;
        private String attentNum;
        private String fansNum;
        private String likeNum;
        private String opusNum;
        private String knoledgeNum;
        private String studyNum;
        private String userPraiseNum;

        public String getVid() {
            return vid;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getVideoType() {
            return videoType;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getStaticCover() {
            return staticCover;
        }

        public String getLocation() {
            return location;
        }

        public String getRecordGrade() {
            return recordGrade;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        /**
         * Takes the count as a String, so any increment or decrement is done by the caller before
         * the new text is stored.
         */
        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getShareNum() {
            return shareNum;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
        }

        public String getUid() {
            return uid;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getUserName() {
            return userName;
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

        public String getCity() {
            return city;
        }

        public String getUserType() {
            return userType;
        }

        public String getTeacherGrade() {
            return teacherGrade;
        }

        public String getAttent() {
            return attent;
        }

        public void setAttent(String attent) {
            this.attent = attent;
        }

        public String getAttentNum() {
            return attentNum;
        }

        public String getFansNum() {
            return fansNum;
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

        public String getUserPraiseNum() {
            return userPraiseNum;
        }
    }
}
