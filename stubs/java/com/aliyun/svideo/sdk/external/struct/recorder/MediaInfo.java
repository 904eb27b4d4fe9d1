// Stands in for the Aliyun short-video SDK's recorder MediaInfo (com.aliyun.svideo.sdk.external.struct.recorder):
// the size of the recorded video.
package com.aliyun.svideo.sdk.external.struct.recorder;

public class MediaInfo {

    private int videoWidth;
    private int videoHeight;

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
