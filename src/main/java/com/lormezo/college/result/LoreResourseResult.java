package com.lormezo.college.result;

/**
 * Reply of recommendca/playAuth: what may be played of a knowledge item.
 */
public class LoreResourseResult {
    /**
     * Every field may be null. charge and buyStatus are strings, so compare them with equals, not
     * ==.
     */
    private String type;
    private String charge;
    private String buyStatus;
    private String mediaResource;

    public String getType() {
        return type;
    }

    public String getCharge() {
        return charge;
    }

    public String getBuyStatus() {
        return buyStatus;
    }

    public String getMediaResource() {
        return mediaResource;
    }
}
