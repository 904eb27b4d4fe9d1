// Stands in for the Aliyun short-video demo's MusicChooser (com.aliyun.demo.effects.audiomix), the background-music
// panel. A stand-in: a plain empty panel with no music list; chooseMusic/complete/cancel play the user's part.
package com.aliyun.demo.effects.audiomix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.demo.effects.control.EffectInfo;
import com.aliyun.demo.effects.control.OnEffectActionLister;
import com.aliyun.demo.effects.control.OnEffectChangeListener;

public class MusicChooser extends FrameLayout {

    private OnEffectChangeListener effectChangeListener;
    private OnEffectActionLister effectActionLister;
    private long recordTime;
    private boolean visibleStatus;

    public MusicChooser(Context context) {
        super(context);
    }

    public MusicChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEffectChangeListener(OnEffectChangeListener listener) {
        effectChangeListener = listener;
    }

    public void setOnEffectActionLister(OnEffectActionLister listener) {
        effectActionLister = listener;
    }

    /** Length of the video the music goes with, in ms. */
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setVisibleStatus(boolean visible) {
        visibleStatus = visible;
    }

    public void hide() {
        setVisibility(GONE);
        visibleStatus = false;
    }

    /** Picks a track, as the user would in the list. */
    public void chooseMusic(EffectInfo music) {
        if (effectChangeListener != null) {
            effectChangeListener.onEffectChange(music);
        }
    }

    /** Presses the panel's done button. */
    public void complete() {
        if (effectActionLister != null) {
            effectActionLister.onComplete();
        }
    }

    /** Presses the panel's cancel button. */
    public void cancel() {
        if (effectActionLister != null) {
            effectActionLister.onCancel();
        }
    }
}
