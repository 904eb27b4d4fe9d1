/*
 * Wraps the comment page in an inner list object that holds total and dataList. The inner getters
 * are null-safe: a missing dataList becomes a new empty ArrayList and a missing string becomes "",
 * so callers can iterate and display without null checks. getList itself can still return null.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of curriulum/comment: the comment count and one page of comments (comment_date in
 * milliseconds).
 */
public class CourseCommentResult {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private int total;
        private List<DataListBean> dataList;

        public int getTotal() {
            return total;
        }

        public List<DataListBean> getDataList() {
            // When dataList is null, a fresh list is built on each call, so anything added to the
            // returned list is not kept by this object.
            return dataList == null ? new ArrayList<DataListBean>() : dataList;
        }

        public static class DataListBean {
            private String comment_content;
            /**
             * comment_date is a primitive long in milliseconds; for example 60000 is one minute.
             * It reads 0 when unfilled.
             */
            private long comment_date;
            private String nick_name;
            private String head_img_path;

            public String getComment_content() {
                return comment_content == null ? "" : comment_content;
            }

            public long getComment_date() {
                return comment_date;
            }

            public String getNick_name() {
                return nick_name == null ? "" : nick_name;
            }

            public String getHead_img_path() {
                return head_img_path == null ? "" : head_img_path;
            }
        }
    }
}
