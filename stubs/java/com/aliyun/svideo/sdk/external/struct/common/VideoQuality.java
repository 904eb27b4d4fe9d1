// Stands in for the Aliyun short-video SDK's VideoQuality (com.aliyun.svideo.sdk.external.struct.common).
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
