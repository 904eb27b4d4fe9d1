/*
 * Holds one page of short videos as page and item counts plus a list of rows. Unlike the other
 * result types, each row has a setter for every field and is Serializable. A caller can therefore
 * read rows from the reply, build or edit rows by hand, such as the draft-box tile, and pass them
 * on in serialized form. The outer page object stays read-only.
 */
package com.lormezo.college.result;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of recommendca/hisSvideo, usera/personalSvideo, recommendca/hisEnjoy and usera/personalLike: one page of short videos.
 */
public class OtherWorkResult {
    /**
     * pages and total stay 0 when absent. If a draft-box row is added to the list, neither count
     * changes, so total can differ from the list size.
     */
    private int pages;
    private int total;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, so adding a row to the returned list changes this object; it
     * is null if the reply had no list.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * One short video; draftBox marks the local draft-box tile put in front of the list.
     */
    public static class ListBean implements Serializable {
        private String vid;
        private String mediaId;
        private String uid;
        private String userName;
        private String headImage;
        private String userType;
        private String teacherGrade;
        private String title;
        private String staticCover;
        /**
         * visible and attent are raw strings compared as text by readers; their setters store
         * whatever string they are given, with no check.
         */
        private String visible;
        private String attent;
        /**
         * praise and praiseNum are independent strings, so changing one leaves the other as it was
         * unless the caller sets it too.
         */
        private String praise;
        private String praiseNum;
        private String commentNum;
        private String shareNum;
        private String knoledgeNum;
        /**
         * Primitive boolean, so every row read from the reply is false until setDraftBox(true) is
         * called.
         */
        private boolean draftBox;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getTeacherGrade() {
            return teacherGrade;
        }

        public void setTeacherGrade(String teacherGrade) {
            this.teacherGrade = teacherGrade;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStaticCover() {
            return staticCover;
        }

        public void setStaticCover(String staticCover) {
            this.staticCover = staticCover;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public String getAttent() {
            return attent;
        }

        public void setAttent(String attent) {
            this.attent = attent;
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

        public String getKnoledgeNum() {
            return knoledgeNum;
        }

        public void setKnoledgeNum(String knoledgeNum) {
            this.knoledgeNum = knoledgeNum;
        }

        public boolean isDraftBox() {
            return draftBox;
        }

        public void setDraftBox(boolean draftBox) {
            this.draftBox = draftBox;
        }
    }
}
