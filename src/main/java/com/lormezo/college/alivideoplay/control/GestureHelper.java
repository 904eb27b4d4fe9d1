/*
 * Passes every touch on the view to a platform gesture detector and forwards what it recognizes to
 * the current listener, which can be set or replaced at any time. The dragging flag is shared by
 * two parts: the detector's scroll callback raises it on the first scroll of a gesture, and the
 * touch listener clears it and reports the drag end once the finger lifts or the gesture is
 * cancelled.
 */
package com.lormezo.college.alivideoplay.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lormezo.college.alivideoplay.GestureView;

/**
 * Turns the touches on a {@link GestureView} into gestures for its listener: a drag (start with
 * the touch-down point, each move with the current point, end on release with the last point),
 * a single tap, a double tap and a long press.
 */
public class GestureHelper {

    private GestureView.GestureListener gestureListener;
    /**
     * True from the first scroll of a gesture until its release or cancel, so drag start fires
     * once per gesture.
     */
    private boolean dragging;

    public GestureHelper(Context context, GestureView view) {
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the touch listener return true for it; without
                // that the view would not get the moves and the release of that gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (gestureListener == null) {
                    return false;
                }
                // Example: down at (10, 20), then scrolls reported at (15, 20) and (30, 20). The
                // listener hears start (10, 20), move (15, 20), move (30, 20).
                if (!dragging) {
                    dragging = true;
                    gestureListener.onDragStart(down.getX(), down.getY());
                }
                gestureListener.onDragMove(move.getX(), move.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress();
                }
            }
        });
        view.setOnTouchListener((v, event) -> {
            boolean handled = detector.onTouchEvent(event);
            int action = event.getActionMasked();
            // Runs after the detector has seen the event, and only when a drag started, so taps
            // and long presses never produce a drag end. If the listener was removed mid-drag, the
            // flag is still cleared.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
                dragging = false;
                if (gestureListener != null) {
                    gestureListener.onDragEnd(event.getX(), event.getY());
                }
            }
            return handled;
        });
    }

    public void setGestureListener(GestureView.GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }
}
