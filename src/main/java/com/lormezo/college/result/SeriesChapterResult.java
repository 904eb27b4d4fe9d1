/*
 * Maps one page of chapters as a page count and a list of ListBean entries, each tying a chapter
 * cid to its series kid with a name and a cover.
 */
package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of precommendca/getKnowledgeChapter: one page of the chapters of a knowledge series.
 */
public class SeriesChapterResult {
    /**
     * Page count as an int, 0 when the reply omits it.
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
        private String cid;
        private String chapterName;
        private String verticalCover;

        public String getKid() {
            return kid;
        }

        public String getCid() {
            return cid;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getVerticalCover() {
            return verticalCover;
        }
    }
}
