/*
 * Holds the course table as chapters, each with its lessons. Every String getter returns "" for
 * null and every list getter returns a new empty ArrayList for null, so callers never receive null
 * from these getters. Chapters are read-only except for setContentList, while lessons have setters
 * for the chapter-derived fields and for the two list flags.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of curriulum/catalogue: isBuy "1" when the user bought the course, and its chapters with
 * their lessons (isFree "0" = free chapter).
 */
public class CourseTableResult {
    private String isBuy;
    private List<DataListBean> dataList;

    /**
     * A missing isBuy reads as "", which does not equal "1", so a check against "1" treats the
     * course as not bought.
     */
    public String getIsBuy() {
        return isBuy == null ? "" : isBuy;
    }

    public List<DataListBean> getDataList() {
        // With a null dataList, each call returns a new empty list. There is no setter, so adding
        // to that list does not change this object.
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean {
        private String id;
        private String sectionId;
        private String curriulumId;
        private String sectionTitle;
        private String isFree;
        private String status;
        private List<ContentListBean> contentList;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getSectionId() {
            return sectionId == null ? "" : sectionId;
        }

        public String getCurriulumId() {
            return curriulumId == null ? "" : curriulumId;
        }

        public String getSectionTitle() {
            return sectionTitle == null ? "" : sectionTitle;
        }

        /**
         * A missing isFree reads as "", which does not equal "0", so a check against "0" does not
         * treat that chapter as free.
         */
        public String getIsFree() {
            return isFree == null ? "" : isFree;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public List<ContentListBean> getContentList() {
            // A null contentList gives a fresh empty list on every call. Use setContentList to
            // make a change stick.
            return contentList == null ? new ArrayList<ContentListBean>() : contentList;
        }

        public void setContentList(List<ContentListBean> contentList) {
            // Only the reference is stored. Passing null makes getContentList fall back to a new
            // empty list again.
            this.contentList = contentList;
        }

        /**
         * One lesson; the chapter fields are copied in by the callers, hasTitle and play are list
         * state.
         */
        public static class ContentListBean {
            private String contentId;
            private String contentTitle;
            private String contentType;
            private String fileUrl;
            /**
             * These six fields share names with the chapter's fields. Like every String here they
             * read as "" when unset, so a lesson whose chapter values were never copied in shows
             * empty strings rather than null.
             */
            private String id;
            private String sectionId;
            private String curriulumId;
            private String sectionTitle;
            private String isFree;
            private String status;
            /**
             * Both flags start false and change only through their setters. Nothing here clears
             * one lesson's flag when another lesson's is set.
             */
            private boolean hasTitle;
            private boolean play;

            public String getContentId() {
                return contentId == null ? "" : contentId;
            }

            public String getContentTitle() {
                return contentTitle == null ? "" : contentTitle;
            }

            /**
             * contentType is text, not a number, so it must be compared as a String.
             */
            public String getContentType() {
                return contentType == null ? "" : contentType;
            }

            public String getFileUrl() {
                // A missing fileUrl reads as "" rather than null, so callers must test for an
                // empty string before using it.
                return fileUrl == null ? "" : fileUrl;
            }

            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSectionId() {
                return sectionId == null ? "" : sectionId;
            }

            public void setSectionId(String sectionId) {
                this.sectionId = sectionId;
            }

            public String getCurriulumId() {
                return curriulumId == null ? "" : curriulumId;
            }

            public void setCurriulumId(String curriulumId) {
                this.curriulumId = curriulumId;
            }

            public String getSectionTitle() {
                return sectionTitle == null ? "" : sectionTitle;
            }

            public void setSectionTitle(String sectionTitle) {
                this.sectionTitle = sectionTitle;
            }

            public String getIsFree() {
                return isFree == null ? "" : isFree;
            }

            public void setIsFree(String isFree) {
                this.isFree = isFree;
            }

            public String getStatus() {
                return status == null ? "" : status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public boolean isHasTitle() {
                return hasTitle;
            }

            public void setHasTitle(boolean hasTitle) {
                this.hasTitle = hasTitle;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
