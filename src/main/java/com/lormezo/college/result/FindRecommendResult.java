/*
 * Holds a page count and a list of recommended users, each with a uid, a photo and an attention
 * string. Only attention has a setter, so a follow change can be written into an existing entry.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of discoverca/recomandTeacher and discoverca/queryPageTeacher: recommended users.
 */
public class FindRecommendResult {
    /**
     * 0 when the reply omits it.
     */
    private int pages;
    private List<ResultDataBean> resultData;

    public int getPages() {
        return pages;
    }

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {
        private String uid;
        private String truingPhoto;
        private String attention;

        public String getUid() {
            return uid;
        }

        public String getTruingPhoto() {
            return truingPhoto;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }
    }
}
