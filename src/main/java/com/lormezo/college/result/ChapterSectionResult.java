package com.lormezo.college.result;

import java.util.List;

/**
 * Reply of precommendca/getKnowledgeBeat: one page of the sections (beats) of a chapter.
 */
public class ChapterSectionResult {
    private int pages;
    private List<ListBean> list;

    public int getPages() {
        return pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Section rows reuse FindMoreLoreResult.ListBean, so they carry every field of a knowledge
     * row, including praise.
     */
    public static class ListBean extends FindMoreLoreResult.ListBean {
    }
}
