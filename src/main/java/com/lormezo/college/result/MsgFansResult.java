/*
 * Holds one page of new-fan messages: the root wraps a ResultPageBean with the page count and the
 * rows. Each row carries the message id, the fan's profile fields, the mutual flag, a status and a
 * creation time. The rows repeat most fields of MineFansResult's rows but are a separate,
 * unrelated type, so code typed for one list cannot take the other.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of messagea/queryFansList: one page of new-fan messages.
 */
public class MsgFansResult {
    private ResultPageBean resultPage;

    public ResultPageBean getResultPage() {
        return resultPage;
    }

    public static class ResultPageBean {
        /**
         * 0 when absent, the default of an int field.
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
            private String fuid;
            private String userName;
            private String headImage;
            private String sex;
            private String userType;
            private String teacherGrade;
            private String mutual;
            private String status;
            private String createTime;

            public String getMid() {
                return mid;
            }

            public String getFuid() {
                return fuid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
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
             * mutual is the only field with a setter, so it is the one value a caller can change
             * on a row after reading the reply; all the others stay as received.
             */
            public void setMutual(String mutual) {
                this.mutual = mutual;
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
