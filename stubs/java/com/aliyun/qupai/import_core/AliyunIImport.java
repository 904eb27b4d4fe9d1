// Stands in for the Aliyun short-video SDK's AliyunIImport (com.aliyun.qupai.import_core): builds an edit project from clips.
package com.aliyun.qupai.import_core;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

public interface AliyunIImport {

    void setVideoParam(AliyunVideoParam param);

    int addMediaClip(AliyunVideoClip clip);

    /** Writes the project file and returns its path. */
    String generateProjectConfigure();
}
