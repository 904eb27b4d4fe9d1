/*
 * Models a page of top-level comments, each carrying its own nested page of replies. ListBeanX
 * holds a comment's ids, author, text, time, praise data, reply count, reply page and an
 * addComment flag. ChildPageBean holds the page position and the reply list, and each reply keeps
 * its own praise data. Setters exist only for the values a screen changes after loading: the
 * praise state and count, the reply count and page, and addComment. The praise count is a string
 * on a comment but an int on a reply, so code that updates both must handle the two types.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of recommendca/commentPage: one page of a video's comments, each with its first replies.
 */
public class HomeCommentResult {
    /**
     * Counts comments across all pages and is 0 when omitted; list holds only this page.
     */
    private int total;
    private List<ListBeanX> list;

    public int getTotal() {
        return total;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX {
        private String cid;
        private String vid;
        private String uid;
        private String refUid;
        private String userName;
        private String headImage;
        private String content;
        private String createTime;
        /**
         * A string here, so bumping it after a like means parsing and formatting again, for
         * example "4" to "5".
         */
        private String praiseNum;
        private String praiseStatus;
        /**
         * Kept apart from the size of childPage's list, so adding a reply to that list does not
         * change it; update it through setChildNum.
         */
        private int childNum;
        private ChildPageBean childPage;
        /**
         * False when the reply omits it; only setAddComment changes it afterwards.
         */
        private boolean addComment;

        public String getCid() {
            return cid;
        }

        public String getVid() {
            return vid;
        }

        public String getUid() {
            return uid;
        }

        public String getRefUid() {
            return refUid;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(String praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public int getChildNum() {
            return childNum;
        }

        public void setChildNum(int childNum) {
            this.childNum = childNum;
        }

        public ChildPageBean getChildPage() {
            return childPage;
        }

        /**
         * Replaces the whole reply page, and the old page and its replies are dropped, so merge
         * the lists first if earlier replies must stay.
         */
        public void setChildPage(ChildPageBean childPage) {
            this.childPage = childPage;
        }

        public boolean isAddComment() {
            return addComment;
        }

        public void setAddComment(boolean addComment) {
            this.addComment = addComment;
        }

        public static class ChildPageBean {
            /**
             * pageNum and pageSize have setters, unlike most reply fields, so the page position
             * can be changed in place.
             */
            private int pageNum;
            private int pageSize;
            /**
             * Starts as an empty list, so replies can be added to a ChildPageBean made with new
             * without a null check; setList can still replace it with null.
             */
            private List<ListBean> list = new ArrayList<>();

            public int getPageNum() {
                return pageNum;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {
                private String cid;
                /**
                 * Each reply keeps pid next to its own cid, but nothing here links it to the
                 * parent ListBeanX, so a caller must match the two itself.
                 */
                private String pid;
                private String uid;
                private String userName;
                private String headImage;
                private String content;
                private String createTime;
                /**
                 * An int here, unlike the string on ListBeanX, so a like can simply add 1: 4
                 * becomes 5.
                 */
                private int praiseNum;
                private String praiseStatus;

                public String getCid() {
                    return cid;
                }

                public String getPid() {
                    return pid;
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

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getPraiseNum() {
                    return praiseNum;
                }

                public void setPraiseNum(int praiseNum) {
                    this.praiseNum = praiseNum;
                }

                public String getPraiseStatus() {
                    return praiseStatus;
                }

                public void setPraiseStatus(String praiseStatus) {
                    this.praiseStatus = praiseStatus;
                }
            }
        }
    }
}
