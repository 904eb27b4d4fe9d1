/*
 * Maps a page of teachers, each TeacherListBean pairing an int subscription flag with a sysUser
 * profile inherited unchanged from MySubscribeResult.DataListBean.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of teacher/queryTeacherAll: one page of teachers, isSubscribe 1 when the user subscribes.
 */
public class SortTeacherResult {
    private List<TeacherListBean> teacherList;

    /**
     * A missing list yields a fresh empty ArrayList on each call, so items added to it are not
     * stored here.
     */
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

        public static class SysUserBean extends MySubscribeResult.DataListBean {
        }
    }
}
