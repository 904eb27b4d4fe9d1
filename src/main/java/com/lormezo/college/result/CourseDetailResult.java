/*
 * Holds the course and teacher parts of the reply by subclassing beans used elsewhere. The course
 * extends HomeCourseResult.DataListBean and adds intro and people with null-safe getters. The
 * teacher adds nothing to MySubscribeResult.DataListBean.
 */
package com.lormezo.college.result;

/**
 * Reply of curriulum/introduce: the course, its teacher and whether the user collected it (1).
 */
public class CourseDetailResult {
    private CurriulumBean curriulum;
    private TeacherBean teacher;
    /**
     * isCollect is a primitive int, so it reads 0 when unfilled, which is not the collected value
     * 1.
     */
    private int isCollect;

    public CurriulumBean getCurriulum() {
        return curriulum;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public static class CurriulumBean extends HomeCourseResult.DataListBean {
        private String intro;
        private String people;

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public String getPeople() {
            return people == null ? "" : people;
        }
    }

    public static class TeacherBean extends MySubscribeResult.DataListBean {
    }
}
