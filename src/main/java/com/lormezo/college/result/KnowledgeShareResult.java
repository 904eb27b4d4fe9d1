package com.lormezo.college.result;

/**
 * Reply of recommendca/knowledgeShare: the share record of a knowledge item.
 */
public class KnowledgeShareResult {
    /**
     * Both getters return the raw value and may be null.
     */
    private String sid;
    private String shareUrl;

    public String getSid() {
        return sid;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
