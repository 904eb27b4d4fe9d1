// Stands in for the Aliyun short-video SDK's EffectFilter (com.aliyun.svideo.sdk.external.struct.effect): a
// filter resource folder (null for none).
package com.aliyun.svideo.sdk.external.struct.effect;

public class EffectFilter {

    private final String path;

    public EffectFilter(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
