// Stands in for the Aliyun short-video SDK's AliyunICompose (com.aliyun.qupai.editor): writes an edited project
// out as one video file.
package com.aliyun.qupai.editor;

import android.content.Context;

public interface AliyunICompose {

    void init(Context context);

    /** Composes the project at configPath into outputPath; returns 0 when started. */
    int compose(String configPath, String outputPath, AliyunIComposeCallBack callback);

    int cancelCompose();

    void release();
}
