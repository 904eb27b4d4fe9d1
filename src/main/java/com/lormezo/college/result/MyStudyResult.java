/*
 * Holds one page of knowledge messages as a page count and a flat list of rows. Each row has ids,
 * text, an offline marker, a read state and a time. Getters pass nulls through unchanged.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of messagea/queryKnowledgeList: one page of knowledge messages (series updates and offline activities).
 */
public class MyStudyResult {
    /**
     * 0 when the reply omits it.
     */
    private int pages;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String mid;
        private String kid;
        private String bid;
        private String explain;
        private String introduction;
        /**
         * A raw string, so telling a series update from an offline activity means comparing it as
         * text in the caller.
         */
        private String isOffLine;
        private String messageStatus;
        private String noticTime;

        public String getMid() {
            return mid;
        }

        public String getKid() {
            return kid;
        }

        public String getBid() {
            return bid;
        }

        public String getExplain() {
            return explain;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIsOffLine() {
            return isOffLine;
        }

        public String getMessageStatus() {
            return messageStatus;
        }

        public String getNoticTime() {
            return noticTime;
        }
    }
}
