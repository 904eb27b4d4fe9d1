/*
 * A read-only reply holder: its fields have getters but no setters, so nothing in this code
 * changes them once filled. getList returns null when the list was never filled, unlike the
 * null-safe getters in CourseCommentResult.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of knowledgea/commentPage: one page of comments on a knowledge item.
 */
public class AllCommentResult {
    /**
     * total is a primitive int, so it reads 0 when unfilled.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userName;
        private String headImage;
        private String content;
        private String createTime;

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
    }
}
