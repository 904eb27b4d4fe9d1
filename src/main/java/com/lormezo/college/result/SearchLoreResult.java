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
            private String id;
            private DataBean data;

            public String getId() {
                return id;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String kid;
                private String bid;
                private String title;
                private String introduction;
                private String lateralCover;
                private String type;
                private String praiseNum;
                private String commentNum;
                private String watchNum;

                public String getKid() {
                    return kid;
                }

                public String getBid() {
                    return bid;
                }

                public String getTitle() {
                    return title;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public String getLateralCover() {
                    return lateralCover;
                }

                public String getType() {
                    return type;
                }

                public String getPraiseNum() {
                    return praiseNum;
                }

                public String getCommentNum() {
                    return commentNum;
                }

                public String getWatchNum() {
                    return watchNum;
                }
            }
        }
    }
}
