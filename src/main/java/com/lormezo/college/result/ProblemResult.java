/*
 * Wraps the help-center question list, where each entry pairs a seq string with its content;
 * getList returns the list unchanged, null included.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of messagea/selectHelpCenter: the common questions.
 */
public class ProblemResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String seq;
        private String content;

        public String getSeq() {
            return seq;
        }

        public String getContent() {
            return content;
        }
    }
}
