/*
 * Holds one page of the current user's fans as a nested tree: the root wraps a ResultPageBean,
 * which carries the page count and the list of fan rows. Every field is private and read through a
 * getter that returns null unchanged when the value is absent. The only value a caller can change
 * is the mutual flag on a row.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of usera/selectMyFans: one page of the current user's fans.
 */
public class MineFansResult {
    /**
     * Null when the reply has no page object, so callers must check it before reading pages or the
     * list.
     */
    private ResultPageBean resultPage;

    public ResultPageBean getResultPage() {
        return resultPage;
    }

    public static class ResultPageBean {
        /**
         * Stays 0 when absent, since an int field defaults to 0.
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
            private String fuid;
            private String userName;
            private String headImage;
            private String sign;
            private String sex;
            private String userType;
            private String teacherGrade;
            private String mutual;

            public String getFuid() {
                return fuid;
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

            public String getMutual() {
                return mutual;
            }

            /**
             * The only setter in the tree, so a row's mutual flag can be updated in place after
             * the reply has been read; every other value stays as received.
             */
            public void setMutual(String mutual) {
                this.mutual = mutual;
            }
        }
    }
}
