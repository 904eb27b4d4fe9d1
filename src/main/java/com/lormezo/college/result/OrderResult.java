/*
 * Holds one page of orders. Each row is a course from HomeCourseResult.DataListBean plus the order
 * number, status, pay type and creation time. The getters return an empty list or an empty string
 * instead of null.
 */
package com.lormezo.college.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of buyClass/queryOrder: one page of orders (status "1" paid, "2" waiting; creationTime in
 * seconds).
 */
public class OrderResult {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList == null ? new ArrayList<DataListBean>() : dataList;
    }

    public static class DataListBean extends HomeCourseResult.DataListBean {
        private String orderNumber;
        private String status;
        private String payType;
        private String creationTime;

        public String getOrderNumber() {
            return orderNumber == null ? "" : orderNumber;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public String getPayType() {
            return payType == null ? "" : payType;
        }

        /**
         * Seconds as text; multiply by 1000 after parsing to get the milliseconds that
         * java.util.Date expects.
         */
        public String getCreationTime() {
            return creationTime == null ? "" : creationTime;
        }
    }
}
