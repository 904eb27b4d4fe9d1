/*
 * Catches touches for the player: GestureHelper does the detection, and this view passes drag,
 * tap, double-tap and long-press events on to a GestureListener set from outside. A lock flag set
 * through setScreenLockStatus blocks every passed-on event except double tap.
 */
package com.lormezo.college.alivideoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormezo.college.alivideoplay.control.AliyunScreenMode;
import com.lormezo.college.alivideoplay.control.GestureHelper;
import com.lormezo.college.alivideoplay.interf.ViewAction;

/**
 * 手势View控制类
 */
public class GestureView extends View implements ViewAction {
    private static final String TAG = GestureView.class.getSimpleName();
    //手势事件相关
    protected GestureHelper gestureHelper;

    //event事件监听类
    private GestureListener gestureListener = null;

    //当前控件的隐藏类型
    private ViewAction.HideType hideType = null;

    public GestureView(Context context) {
        super(context);
        initGesture();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }


    private void initGesture() {
        // GestureHelper gets this view as its target, and the inner listener filters each event
        // before passing it on; when no outer listener is set, the event is dropped.
        gestureHelper = new GestureHelper(getContext(), this);
        gestureHelper.setGestureListener(new GestureListener() {
            @Override
            public void onDragStart(float x, float y) {
                if (!screenLocked) {
                    if (gestureListener != null) {
                        gestureListener.onDragStart(x, y);
                    }
                }
            }

            @Override
            public void onDragMove(float x, float y) {
                if (!screenLocked) {
                    if (gestureListener != null) {
                        gestureListener.onDragMove(x, y);
                    }
                }
            }

            @Override
            public void onDragEnd(float x, float y) {
                if (!screenLocked) {
                    if (gestureListener != null) {
                        gestureListener.onDragEnd(x, y);
                    }
                }
            }

            @Override
            public void onTap() {
                if (!screenLocked) {
                    if (gestureListener != null) {
                        gestureListener.onTap();
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                // 锁屏时仍然响应双击
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
            }

            @Override
            public void onLongPress() {
                if (!screenLocked) {
                    if (gestureListener != null) {
                        gestureListener.onLongPress();
                    }
                }
            }
        });

    }

    public void setScreenModeStatus(AliyunScreenMode mode) {
    }

    public void setScreenLockStatus(boolean lockStatus) {
        // The inner listener reads the flag on every event, so a lock takes effect at the next
        // gesture callback without registering anything again.
        this.screenLocked = lockStatus;
    }

    private boolean screenLocked = false;

    public void setOnGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * Implemented by whoever calls setOnGestureListener; GestureView calls it only from its
     * GestureHelper's callbacks, after the lock check.
     */
    public static interface GestureListener {
        void onDragStart(float x, float y);

        void onDragMove(float x, float y);

        void onDragEnd(float x, float y);

        void onTap();

        void onDoubleTap();

        void onLongPress();
    }
}
