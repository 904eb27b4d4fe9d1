/*
 * Holds the offline activities the user joined as a total and a flat list of rows. Each row has
 * the activity, its organiser's name and picture, the order number, and the payment amount and
 * status. Getters return null unchanged, so the caller must check a missing list or field.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of discoverca/myKnowledgeOffline: the offline activities the user joined.
 */
public class MyActivitysResult {
    /**
     * 0 when absent, as an int field defaults to 0; nothing here checks it against the list size.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String kid;
        private String orderNo;
        private String title;
        private String lateralCover;
        private String headImage;
        private String nickName;
        private String address;
        private String startTime;
        /**
         * The amount and the status stay raw strings; any number parsing or status mapping happens
         * in the caller.
         */
        private String payAmount;
        private String payStatus;

        public String getKid() {
            return kid;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTitle() {
            return title;
        }

        public String getLateralCover() {
            return lateralCover;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAddress() {
            return address;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayStatus() {
            return payStatus;
        }
    }
}
