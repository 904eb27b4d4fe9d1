/*
 * Holds a page count and a list of knowledge items. Each item carries ids, text, images, teacher
 * data, rating, price, duration, a follow flag and counts, all as strings. Only the follow flag
 * attent can change after the item is filled, through its setter. This lets a follow change be
 * stored on an item already in the list while every other field keeps what the reply gave.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of discoverca/knowledgeSelection: selected knowledge items.
 */
public class FindLoreListResult {
    /**
     * Kept apart from the list; it is 0 when the reply omits it.
     */
    private int pages;
    private List<ResultDataBean> resultData;

    public int getPages() {
        return pages;
    }

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * kid and bid are kept together as the item's id pair, the same pair LinkResult carries.
         */
        private String kid;
        private String bid;
        private String uid;
        private String title;
        private String introduction;
        private String lateralCover;
        private String verticalCover;
        private String teacherName;
        private String teacherHeadImage;
        /**
         * Star level, price and duration are text, so numeric use needs parsing.
         */
        private String starLevel;
        private String price;
        private String duration;
        private String attent;
        private String watchNum;
        private String commentNum;

        public String getKid() {
            return kid;
        }

        public String getBid() {
            return bid;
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

        public String getVerticalCover() {
            return verticalCover;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherHeadImage() {
            return teacherHeadImage;
        }

        public String getStarLevel() {
            return starLevel;
        }

        public String getPrice() {
            return price;
        }

        public String getDuration() {
            return duration;
        }

        public String getAttent() {
            return attent;
        }

        /**
         * This is the only setter in the class, so attent is the only field that can be changed in
         * place after the reply is filled.
         */
        public void setAttent(String attent) {
            this.attent = attent;
        }

        public String getWatchNum() {
            return watchNum;
        }

        public String getCommentNum() {
            return commentNum;
        }
    }
}
