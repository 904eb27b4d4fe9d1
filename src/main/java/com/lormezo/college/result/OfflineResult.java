/*
 * Holds one page of offline activities as page and item counts plus a flat list of rows. Each row
 * has covers, place, start time, price, sales and status. Getters pass null through, so checking a
 * missing list or field is the caller's job.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of discoverca/knowledgeOffline and discoverca/recommendKnowOffline: one page of offline activities.
 */
public class OfflineResult {
    /**
     * Both counts are ints and stay 0 when the reply omits them.
     */
    private int pages;
    private int total;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String kid;
        private String title;
        private String lateralCover;
        private String verticalCover;
        /**
         * Spelled adress here, unlike address in other result types, so code that reads the place
         * must call getAdress on this row.
         */
        private String adress;
        private String startTime;
        private String actualPrice;
        private String saleNumber;
        private String status;

        public String getKid() {
            return kid;
        }

        public String getTitle() {
            return title;
        }

        public String getLateralCover() {
            return lateralCover;
        }

        public String getVerticalCover() {
            return verticalCover;
        }

        public String getAdress() {
            return adress;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public String getStatus() {
            return status;
        }
    }
}
