/*
 * Turns raw orientation degrees into landscape and portrait events. Each reading is sorted into a
 * band, the last reported mode is kept in landscape, and the ControlListener hears only changes,
 * between start and stop.
 */
package com.lormezo.college.alivideoplay.control;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches how the device is held, from start until stop, and tells the player when it turns to landscape
 * (onFullScreenLock(true)) or back to portrait (onPortraitLock(true)); each change is told once.
 */
public class ControlPanel {

    private final OrientationEventListener orientationListener;
    private ControlListener controlListener;
    /**
     * Null until the first reading that falls in a band, so that reading is always reported,
     * whichever mode it is.
     */
    private Boolean landscape;

    public ControlPanel(Context context) {
        orientationListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean nowLandscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                // Readings between the bands, such as 45 or 135 degrees, are neither, so the mode
                // holds: 90 reports landscape, then 45 reports nothing, then 10 reports portrait.
                boolean nowPortrait = degrees < 30 || degrees > 330 || (degrees > 150 && degrees < 210);
                if (nowLandscape && !Boolean.TRUE.equals(landscape)) {
                    landscape = true;
                    if (controlListener != null) {
                        controlListener.onFullScreenLock(true);
                    }
                } else if (nowPortrait && !Boolean.FALSE.equals(landscape)) {
                    landscape = false;
                    if (controlListener != null) {
                        controlListener.onPortraitLock(true);
                    }
                }
            }
        };
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void start() {
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void stop() {
        // landscape is kept, so after stop and start the mode already reported is not told again.
        orientationListener.disable();
    }

    public interface ControlListener {
        void onFullScreenLock(boolean isLock);

        void onPortraitLock(boolean isLock);
    }
}
