// Stands in for the Aliyun short-video demo's ComposeFactory (com.aliyun.demo.publish): hands out the composer.
package com.aliyun.demo.publish;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;

public enum ComposeFactory {
    INSTANCE;

    public AliyunICompose getInstance() {
        return AliyunComposeFactory.createAliyunCompose();
    }
}
