package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/commentChildList: one page of the replies to a comment.
 */
public class SubCommentList {
    /**
     * The total number of replies. With pageSize it gives the page count, for example 23 replies
     * at 10 a page gives 3 pages.
     */
    private int total;
    private int pageSize;
    /**
     * Uses the same item type as the child replies nested in HomeCommentResult.
     */
    private List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> list;

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<HomeCommentResult.ListBeanX.ChildPageBean.ListBean> getList() {
        return list;
    }
}
