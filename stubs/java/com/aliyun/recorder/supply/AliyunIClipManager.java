// Stands in for the Aliyun short-video SDK's AliyunIClipManager (com.aliyun.recorder.supply): the recorded clips.
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {

    /** Total length of the recorded clips, in ms. */
    int getDuration();

    int getMaxDuration();

    void setMaxDuration(int maxDuration);

    int getMinDuration();

    void setMinDuration(int minDuration);

    /** Deletes the last clip. */
    void deletePart();

    void deleteAllPart();
}
