/*
 * Holds one page of knowledge items with page and total counts. Each item reuses every field of
 * HomeLoreResult.ListBean and adds a praise string.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of discoverca/knowledgeSelectionPage: one page of selected knowledge items.
 */
public class FindMoreLoreResult {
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

    /**
     * Because the fields are inherited, a change to HomeLoreResult.ListBean changes this item too.
     */
    public static class ListBean extends HomeLoreResult.ListBean {
        private String praise;

        public String getPraise() {
            return praise;
        }
    }
}
