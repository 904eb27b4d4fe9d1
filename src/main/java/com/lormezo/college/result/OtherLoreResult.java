package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/hisKnowledge and usera/personalKnowledge: one page of a user's knowledge items.
 */
public class OtherLoreResult {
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
