package com.lormezo.college.result;

/**
 * Link of a discover banner (parsed from its link text): the knowledge item it opens.
 */
public class LinkResult {
    /**
     * Both may be null when the link text lacks them.
     */
    private String kid;
    private String bid;

    public String getKid() {
        return kid;
    }

    public String getBid() {
        return bid;
    }
}
