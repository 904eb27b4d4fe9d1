/*
 * Maps a teacher page reply: a teacher list, two int counters and a nested page of courses. The
 * list getters never return null, and a null brief becomes an empty string, so callers can iterate
 * or display without null checks.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of teacher/queryTeacherInfoByUid: the teacher, the course count, whether the user
 * subscribes (1) and one page of the courses.
 */
public class TeacherInfoResult {
    private List<TeacherBean> teacher;
    private int classCount;
    private int isSubscribe;
    private PageResultBean pageResult;

    public List<TeacherBean> getTeacher() {
        // On a missing list each call returns a new empty list, so additions made through it are
        // lost.
        return teacher == null ? new ArrayList<TeacherBean>() : teacher;
    }

    public int getClassCount() {
        return classCount;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public static class TeacherBean extends MySubscribeResult.DataListBean {
        private String brief;
        /**
         * Defaults to 0 when the reply omits it.
         */
        private int pople;

        public String getBrief() {
            return brief == null ? "" : brief;
        }

        public int getPople() {
            return pople;
        }
    }

    public static class PageResultBean {
        private int total;
        private List<DataListBean> dataList;

        public int getTotal() {
            return total;
        }

        public List<DataListBean> getDataList() {
            return dataList == null ? new ArrayList<DataListBean>() : dataList;
        }

        public static class DataListBean extends HomeCourseResult.DataListBean {
        }
    }
}
