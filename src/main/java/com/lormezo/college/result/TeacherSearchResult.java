/*
 * Maps a teacher search page. Each entry extends MySubscribeResult.DataListBean with two int
 * counts that default to 0, and the list getter returns a fresh empty list when the reply has
 * none.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of teacher/searchTeacher: one page of teachers matching the key word.
 */
public class TeacherSearchResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean extends MySubscribeResult.DataListBean {
        private int classTotalNumber;
        private int pople;

        public int getClassTotalNumber() {
            return classTotalNumber;
        }

        public int getPople() {
            return pople;
        }
    }
}
