package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/hisFans: one page of another user's fans.
 */
public class OtherFenceResult {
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

        public void setMutual(String mutual) {
            this.mutual = mutual;
        }
    }
}
