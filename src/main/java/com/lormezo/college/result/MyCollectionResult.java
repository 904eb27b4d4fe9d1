/*
 * Holds one page of collected courses and turns a missing list into a fresh empty list on each
 * call.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of collect/queryCollect: one page of collected courses.
 */
public class MyCollectionResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    /**
     * Adds nothing to HomeCourseResult.DataListBean.
     */
    public static class DataListBean extends HomeCourseResult.DataListBean {
    }
}
