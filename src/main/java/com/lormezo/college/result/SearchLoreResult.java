/*
 * Maps a page of knowledge search results as resultData with a total count and content entries,
 * each an id plus a DataBean.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/searchByType for knowledge items (also read from recommendca/temperateIncrease).
 */
public class SearchLoreResult {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private int totalElements;
        private List<ContentBean> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            /**
             * Id of the search hit, kept apart from the data object.
             */
            private String id;
            private DataBean data;

            public String getId() {
                return id;
            }

            public DataBean getData() {
                return data;
            }

            /**
             * Adds no members, so each entry carries exactly the fields inherited from
             * HomeLoreResult.ListBean.
             */
            public static class DataBean extends HomeLoreResult.ListBean {
            }
        }
    }
}
