// Stands in for the Aliyun short-video SDK's AliyunIComposeCallBack (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

public interface AliyunIComposeCallBack {

    void onComposeError(int errorCode);

    void onComposeProgress(int progress);

    void onComposeCompleted();
}
