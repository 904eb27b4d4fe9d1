/*
 * Holds a page count and a list of series, each with a kid, a name and a cover. Getters return
 * fields as filled, or null when they are absent.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of precommendca/getKnowledge: one page of knowledge series.
 */
public class FindServiceResult {
    /**
     * An int that is 0 when omitted; list may still be null on its own, so check it separately.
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
        private String kid;
        private String knowName;
        private String cover;

        public String getKid() {
            return kid;
        }

        public String getKnowName() {
            return knowName;
        }

        public String getCover() {
            return cover;
        }
    }
}
