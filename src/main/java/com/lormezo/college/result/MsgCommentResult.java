/*
 * Holds one page of comment messages: the root wraps a CommentMessageWKBean with the page count
 * and the rows. Each row names the commenter, the video and the comment text. All fields are
 * read-only from outside, and the getters return null as stored, so the caller must check a
 * missing wrapper, list or field.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of messagea/queryCommentList: one page of comment messages on the user's videos.
 */
public class MsgCommentResult {
    private CommentMessageWKBean commentMessageWK;

    public CommentMessageWKBean getCommentMessageWK() {
        return commentMessageWK;
    }

    public static class CommentMessageWKBean {
        /**
         * Stays 0 when the reply omits it, because int fields default to 0.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String mid;
            private String uid;
            private String vid;
            private String userName;
            private String headImage;
            private String commentContent;
            private String staticCover;
            /**
             * Kept as the raw string from the reply; nothing here maps it to a read or unread
             * state.
             */
            private String status;
            /**
             * Also a raw string; any parsing into a date or time is left to the caller.
             */
            private String createTime;

            public String getMid() {
                return mid;
            }

            public String getUid() {
                return uid;
            }

            public String getVid() {
                return vid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public String getStaticCover() {
                return staticCover;
            }

            public String getStatus() {
                return status;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
