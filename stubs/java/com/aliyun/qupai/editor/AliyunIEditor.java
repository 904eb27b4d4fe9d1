// Stands in for the Aliyun short-video SDK's AliyunIEditor (com.aliyun.qupai.editor): the edit preview and its effects.
package com.aliyun.qupai.editor;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.editor.EffectType;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;

public interface AliyunIEditor {

    int init(SurfaceView surfaceView, Context context);

    int play();

    int pause();

    int replay();

    boolean isPlaying();

    int getRotation();

    int setVolume(int volume);

    int applyFilter(EffectBean filter);

    int applyMusic(EffectBean music);

    int removeMusic(EffectBean music);

    int applyMusicMixWeight(int id, int weight);

    void resetEffect(EffectType type);

    void saveEffectToLocal();

    AliyunPasterManager createPasterManager();

    void setAnimationRestoredListener(OnAnimationFilterRestored listener);

    void clearAllAnimationFilter();

    int cancelCompose();
}
