/*
 * Holds one page of liked videos as a total and rows of video id, cover and like count, all
 * returned as stored.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/hisEnjoy and usera/personalLike: one page of liked videos.
 */
public class OtherLikeResult {
    /**
     * 0 if the reply omits it.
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
        private String vid;
        private String staticCover;
        private String praiseNum;

        public String getVid() {
            return vid;
        }

        public String getStaticCover() {
            return staticCover;
        }

        public String getPraiseNum() {
            return praiseNum;
        }
    }
}
