// Stands in for the Aliyun short-video SDK's OnAnimationFilterRestored (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;

import java.util.List;

public interface OnAnimationFilterRestored {

    void animationFilterRestored(List<EffectFilter> filters);
}
