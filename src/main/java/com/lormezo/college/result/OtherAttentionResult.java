/*
 * Holds one page of the users another user follows. Each row reuses
 * MineAttentionResult.ResultPageBean.UserBean and adds a mutual flag with a getter and a setter.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of recommendca/hisAttention: one page of the users another user follows.
 */
public class OtherAttentionResult {
    /**
     * 0 when absent.
     */
    private int pages;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends MineAttentionResult.ResultPageBean.UserBean {
        private String mutual;

        public String getMutual() {
            return mutual;
        }

        public void setMutual(String mutual) {
            this.mutual = mutual;
        }
    }
}
