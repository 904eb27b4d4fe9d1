/*
 * Maps a page of user search results: resultData has a total count and content entries, each an id
 * with a DataBean of profile fields. That DataBean is also the base of SearchSumUpResult's user
 * data, so fields added here appear there too.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/searchByType for users.
 */
public class SearchUserResult {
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
             * Hit id, separate from the uid inside data.
             */
            private String id;
            private DataBean data;

            public String getId() {
                return id;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String uid;
                private String nickName;
                private String headImage;
                private String fansNum;
                /**
                 * The one field with a setter, so a caller can change it on a shown entry in
                 * place; subclasses inherit both the field and the setter.
                 */
                private String attention;

                public String getUid() {
                    return uid;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getFansNum() {
                    return fansNum;
                }

                public String getAttention() {
                    return attention;
                }

                public void setAttention(String attention) {
                    this.attention = attention;
                }
            }
        }
    }
}
