package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/hisFans: one page of another user's fans.
 */
public class OtherFenceResult {
    private int pages;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Adds nothing; it has the same fields as a row of MineFansResult.
     */
    public static class ListBean extends MineFansResult.ResultPageBean.ListBean {
    }
}
