package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of teacher/queryTeacherAll: one page of teachers, isSubscribe 1 when the user subscribes.
 */
public class SortTeacherResult {
    private List<TeacherListBean> teacherList;

    public List<TeacherListBean> getTeacherList() {
        return teacherList == null ? new ArrayList<TeacherListBean>() : teacherList;
    }

    public static class TeacherListBean {
        private int isSubscribe;
        private SysUserBean sysUser;

        public int getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public SysUserBean getSysUser() {
            return sysUser;
        }

        public static class SysUserBean {
            private String userId;
            private String nickName;
            private String headImg;
            private List<LeacherLabelListBean> leacherLabelList;

            public String getUserId() {
                return userId == null ? "" : userId;
            }

            public String getNickName() {
                return nickName == null ? "" : nickName;
            }

            public String getHeadImg() {
                return headImg == null ? "" : headImg;
            }

            public List<LeacherLabelListBean> getLeacherLabelList() {
                return leacherLabelList == null ? new ArrayList<LeacherLabelListBean>() : leacherLabelList;
            }

            public static class LeacherLabelListBean {
                private String labelName;

                public String getLabelName() {
                    return labelName == null ? "" : labelName;
                }
            }
        }
    }
}
