package com.lormezo.college.result;

/**
 * Reply of recommendca/videoShare: the share record of a video.
 */
public class RedPacketResult {
    /**
     * Both values are null when the reply omits them.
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
