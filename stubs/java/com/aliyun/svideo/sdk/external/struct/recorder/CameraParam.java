// Stands in for the Aliyun short-video SDK's CameraParam (com.aliyun.svideo.sdk.external.struct.recorder).
package com.aliyun.svideo.sdk.external.struct.recorder;

public class CameraParam {

    private int focusMode;

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }
}
