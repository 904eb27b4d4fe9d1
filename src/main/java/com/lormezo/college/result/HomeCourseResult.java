/*
 * Holds a list of course entries, each with text fields and three int values. Every string getter
 * returns "" in place of null, and the list getter returns a new empty list when nothing was
 * filled.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of curriulum/searchCurriulum: one page of courses matching the key word.
 */
public class HomeCourseResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        // When dataList is null a new list is made on each call, so items added to it are lost by
        // the next call.
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean {
        private String curriulumId;
        private String title;
        private String cover;
        private String stars;
        private String serial;
        private String exclusive;
        /**
         * The int fields are 0 when the reply omits them, so a real 0 cannot be told apart from a
         * missing value.
         */
        private int watchAppuser;
        /**
         * These are two separate prices, and nothing here checks that realityPrice is no more than
         * suggestPrice.
         */
        private int suggestPrice;
        private int realityPrice;

        public String getCurriulumId() {
            return curriulumId == null ? "" : curriulumId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getStars() {
            return stars == null ? "" : stars;
        }

        public String getSerial() {
            return serial == null ? "" : serial;
        }

        public String getExclusive() {
            return exclusive == null ? "" : exclusive;
        }

        public int getWatchAppuser() {
            return watchAppuser;
        }

        public int getSuggestPrice() {
            return suggestPrice;
        }

        public int getRealityPrice() {
            return realityPrice;
        }
    }
}
