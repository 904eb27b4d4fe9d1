package com.lormezo.college.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The course video player of the lesson screen: JiaoZi's standard player, under the name the
 * lesson layout uses.
 */
public class MyJCVideoPlayerStandard extends JZVideoPlayerStandard {

    public MyJCVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
