package com.lormezo.college.result;

/**
 * Reply of recommendca/teacherShare: the link to share the spokesperson apply page.
 */
public class LoreApplyShareUrlResult {
    /**
     * May be null, because no default is applied.
     */
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
