// Stands in for the Aliyun short-video SDK's VideoDisplayMode (com.aliyun.svideo.sdk.external.struct.common): crop to fill or scale to fit.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}
