/*
 * Holds a page of followed users, with resultPage wrapping a page count and a list. UserBean
 * carries each user's id, profile text and type fields. ListBean extends it with an attention
 * string that has a setter, so the follow state of a listed user can be changed in place. Getters
 * return fields as filled, or null when absent.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of usera/selectMyAttention: one page of the users the current user follows.
 */
public class MineAttentionResult {
    /**
     * Null when the reply has no page block, so check it before reading pages or list.
     */
    private ResultPageBean resultPage;

    public ResultPageBean getResultPage() {
        return resultPage;
    }

    public static class ResultPageBean {
        /**
         * 0 when the reply omits it.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A followed user; ListBean adds attention, OtherAttentionResult.ListBean adds mutual.
         */
        public static class UserBean {
            private String tuid;
            private String userName;
            private String headImage;
            private String sign;
            private String sex;
            /**
             * userType and teacherGrade are plain strings, and no value is checked here.
             */
            private String userType;
            private String teacherGrade;

            public String getTuid() {
                return tuid;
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

            public String getUserType() {
                return userType;
            }

            public String getTeacherGrade() {
                return teacherGrade;
            }
        }

        /**
         * This is the type of the list entries; it adds only attention to the inherited UserBean
         * fields.
         */
        public static class ListBean extends UserBean {
            private String attention;

            public String getAttention() {
                return attention;
            }

            /**
             * Overwrites attention on this one entry with any string; the other entries are
             * unchanged.
             */
            public void setAttention(String attention) {
                this.attention = attention;
            }
        }
    }
}
