/*
 * Wraps a course list whose getter never returns null. A missing dataList yields a new empty
 * ArrayList, so additions to that list are not kept.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of curriulum/queryCurriulumAll: one page of recommended courses.
 */
public class SortCourseResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean extends HomeCourseResult.DataListBean {
    }
}
