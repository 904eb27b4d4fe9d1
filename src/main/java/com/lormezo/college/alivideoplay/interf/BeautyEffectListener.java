package com.lormezo.college.alivideoplay.interf;

import com.aliyun.demo.recorder.view.effects.filter.EffectInfo;

/**
 * Told by the beauty dialog what the user picked: a filter (index 0 is "no filter") and a beauty
 * level from 0 (off) to 100.
 */
public interface BeautyEffectListener {

    void applyEffectFilter(EffectInfo effect, int index);

    /**
     * 0 turns the effect off and 100 is the strongest.
     */
    void setOnBigEye(int progress);
}
