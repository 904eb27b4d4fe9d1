/*
 * Maps a nested page of recommended users: resultData holds a total count and a content list, and
 * each entry wraps one user DataBean. Every field is read-only except attention, whose setter lets
 * a caller change that value on a shown user in place without reloading the page.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/recommendAttent: one page of recommended users.
 */
public class RAResult {
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        /**
         * Held apart from content, so it is not derived from the size of the current list.
         */
        private int totalElements;
        private List<ContentBean> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {
                private String uid;
                private String nickName;
                private String headImage;
                private String sign;
                private String sex;
                /**
                 * Kept as a String; it is the only field in this reply with a setter.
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

                public String getSign() {
                    return sign;
                }

                public String getSex() {
                    return sex;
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
