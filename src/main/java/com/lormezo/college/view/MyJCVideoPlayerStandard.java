package com.lormezo.college.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lormezo.college.events.CEvent;

import org.greenrobot.eventbus.EventBus;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The course video player of the lesson screen: JiaoZi's standard player, under the name the
 * lesson layout uses. When a lesson pauses (also as the screen is left) or plays to its end, it asks
 * the screen to store how far it was watched.
 */
public class MyJCVideoPlayerStandard extends JZVideoPlayerStandard {

    public MyJCVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Posted after the player has entered its paused state.
        EventBus.getDefault().post(new CEvent.UploadVideoCur());
    }

    @Override
    public void onAutoCompletion() {
        // Posted before the base completion handling, so subscribers delivered on the posting
        // thread run before that handling.
        EventBus.getDefault().post(new CEvent.UploadVideoCur());
        super.onAutoCompletion();
    }
}
