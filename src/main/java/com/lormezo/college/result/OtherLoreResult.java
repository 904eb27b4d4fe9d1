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

    /**
     * Adds nothing to HomeLoreResult.ListBean, so items have the same fields as the home knowledge
     * list.
     */
    public static class ListBean extends HomeLoreResult.ListBean {
    }
}
