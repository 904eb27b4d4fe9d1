// Stands in for the Aliyun short-video demo's OnEffectChangeListener (com.aliyun.demo.effects.control).
package com.aliyun.demo.effects.control;

public interface OnEffectChangeListener {

    void onEffectChange(EffectInfo effectInfo);
}
