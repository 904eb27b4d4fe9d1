/*
 * Holds one page of bought courses. The list getter returns a fresh empty list when the field is
 * null, and every row getter returns an empty string for a missing value, so callers never see
 * null.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of buyClass/queryBuyClass: one page of bought courses with the share of lessons watched.
 */
public class MyCourseResultt {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean {
        private String curriulumId;
        private String title;
        private String cover;
        private String serial;
        private String exclusive;
        /**
         * Kept as the string from the reply; a caller that needs a number must parse it, and a
         * missing value arrives as "", which makes Integer.parseInt throw NumberFormatException.
         */
        private String percent;

        public String getCurriulumId() {
            return curriulumId == null ? "" : curriulumId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getSerial() {
            return serial == null ? "" : serial;
        }

        public String getExclusive() {
            return exclusive == null ? "" : exclusive;
        }

        public String getPercent() {
            return percent == null ? "" : percent;
        }
    }
}
