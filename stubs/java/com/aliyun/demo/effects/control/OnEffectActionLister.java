// Stands in for the Aliyun short-video demo's OnEffectActionLister (com.aliyun.demo.effects.control): the
// effect chooser was closed with cancel or done.
package com.aliyun.demo.effects.control;

public interface OnEffectActionLister {

    void onCancel();

    void onComplete();
}
