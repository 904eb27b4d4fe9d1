/*
 * Holds one watch record: ids for the record, the user, the curriculum and the content, a look
 * time kept as text, and a length kept as a long. String getters turn null into empty strings.
 */
package com.lormezo.college.result;

/**
 * Unlike AccountResult and HelpResult, this class is not Serializable.
 */
public class VideoPlayLengthResult {

    private String watchRecordId;
    private String uid;
    private String curriulumId;
    private String contentId;
    private String lookTime;
    /**
     * As a primitive long this reads as 0 when never set, not as empty. The code does not fix its
     * unit.
     */
    private long lengthOfTime;

    public String getWatchRecordId() {
        return watchRecordId==null?"":watchRecordId;
    }

    public void setWatchRecordId(String watchRecordId) {
        this.watchRecordId = watchRecordId;
    }

    public String getUid() {
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurriulumId() {
        return curriulumId==null?"":curriulumId;
    }

    public void setCurriulumId(String curriulumId) {
        this.curriulumId = curriulumId;
    }

    public String getContentId() {
        return contentId==null?"":contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getLookTime() {
        return lookTime==null?"":lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }

    public long getLengthOfTime() {
        return lengthOfTime;
    }

    public void setLengthOfTime(long lengthOfTime) {
        this.lengthOfTime = lengthOfTime;
    }
}
