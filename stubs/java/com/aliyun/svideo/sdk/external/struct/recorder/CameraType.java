// Stands in for the Aliyun short-video SDK's CameraType (com.aliyun.svideo.sdk.external.struct.recorder).
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum CameraType {
    BACK, FRONT
}
