/*
 * Holds one page of payment records, with a total count and a list, nested inside resultData. Each
 * record keeps its item name, amount, pay type, pay status and creation time as strings. No method
 * here writes any field, so a getter returns null, or 0 for total, for any value the reply left
 * out.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of usera/accountRecord: one page of the user's payment records.
 */
public class ERecordResult {
    /**
     * Null when the reply had no data block, so callers must check it before reading total or
     * list.
     */
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Counts records across all pages, so it can be larger than the size of list; it is 0 when
         * omitted.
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
            private String knowledgeName;
            /**
             * Kept as text, so any sum or comparison needs parsing first.
             */
            private String payAmount;
            private String payType;
            private String payStatus;
            private String createTime;

            public String getKnowledgeName() {
                return knowledgeName;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public String getPayType() {
                return payType;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
