/*
 * Shows three independent popup boxes over a player during drag gestures: seek, brightness and
 * volume. Each kind follows a show, any number of updates, then a hide. Show records the starting
 * value only if that box is not already marked showing, so repeated show calls during one drag
 * keep the first start. Brightness updates are applied to the activity's window here, while the
 * seek and volume values are only returned for the caller to apply.
 */
package com.lormezo.college.alivideoplay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormezo.college.alivideoplay.TimeFormatter;

/**
 * The small boxes a full-screen player shows while a drag seeks, changes the brightness or
 * changes the volume. Each show remembers the starting value; each update applies the drag
 * distance (in percent) to it and returns the new value; hiding the seek box returns the chosen
 * position, or -1 when no seek was shown.
 */
public class GestureOverlay {

    private final Activity activity;
    private final Box seekBox;
    private final Box brightnessBox;
    private final Box volumeBox;
    /**
     * -1 means no seek is in progress; any other value is the last position in milliseconds
     * computed by an update.
     */
    private int seekTarget = -1;
    private int brightnessStart;
    private int volumeStart;

    public GestureOverlay(Activity activity) {
        this.activity = activity;
        // The boxes are created after activity is set, since each Box reads the activity in its
        // constructor.
        seekBox = new Box();
        brightnessBox = new Box();
        volumeBox = new Box();
    }

    public void showSeekDialog(View parent, int currentPosition) {
        if (!seekBox.showing) {
            seekTarget = currentPosition;
            seekBox.show(parent);
        }
    }

    public void updateSeekDialog(long duration, long currentPosition, long deltaPosition) {
        // Clamped to [0, duration]. Example: duration 60000, position 50000 and delta 20000 give
        // 60000 and the label "01:00 / 01:00".
        long target = Math.max(0, Math.min(duration, currentPosition + deltaPosition));
        seekTarget = (int) target;
        seekBox.setText(TimeFormatter.formatTime((int) target) + " / " + TimeFormatter.formatTime((int) duration));
    }

    public int hideSeekDialog() {
        if (!seekBox.showing) {
            // Nothing was shown, so -1 tells the caller there is no seek to apply.
            return -1;
        }
        seekBox.hide();
        int target = seekTarget;
        seekTarget = -1;
        return target;
    }

    public void showBrightnessDialog(View parent) {
        if (!brightnessBox.showing) {
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            // A negative window brightness means the window follows the system setting, and it is
            // then taken as 50 percent. Otherwise the fraction is truncated to a percent, so 0.456
            // becomes 45.
            brightnessStart = brightness < 0 ? 50 : (int) (brightness * 100);
            brightnessBox.show(parent);
        }
    }

    public int updateBrightnessDialog(int distance) {
        // Example: a start of 40 and a distance of 30 give 70 and a window brightness of 0.7; a
        // distance of -60 gives 0.
        int brightness = Math.max(0, Math.min(100, brightnessStart + distance));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(params);
        brightnessBox.setText("亮度 " + brightness + "%");
        return brightness;
    }

    public void hideBrightnessDialog() {
        brightnessBox.hide();
    }

    public void showVolumeDialog(View parent, int volume) {
        if (!volumeBox.showing) {
            volumeStart = volume;
            volumeBox.show(parent);
        }
    }

    public int updateVolumeDialog(int distance) {
        // Only computes and labels the percentage; the caller changes the actual volume.
        int volume = Math.max(0, Math.min(100, volumeStart + distance));
        volumeBox.setText("音量 " + volume + "%");
        return volume;
    }

    public void hideVolumeDialog() {
        volumeBox.hide();
    }

    /** One box: a text in a rounded dark popup centred over the player. */
    private class Box {
        private final TextView text;
        private final PopupWindow popup;
        private boolean showing;

        Box() {
            float dp = activity.getResources().getDisplayMetrics().density;
            text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setTextSize(15);
            text.setGravity(Gravity.CENTER);
            text.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#99000000"));
            background.setCornerRadius(6 * dp);
            text.setBackground(background);
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        void show(View parent) {
            // Marked showing even when the popup cannot appear because the parent has no window
            // yet, so the show, update and hide sequence still works for the drag.
            showing = true;
            if (parent.getWindowToken() != null && !popup.isShowing()) {
                popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }

        void setText(String value) {
            text.setText(value);
        }

        void hide() {
            // Cleared whether or not the popup was visible, so the next show records a new start.
            showing = false;
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
