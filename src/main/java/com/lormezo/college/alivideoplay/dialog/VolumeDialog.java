/*
 * Builds a volume slider panel with FilterDialog's shared helpers and reports only the value at
 * the end of each touch on the slider.
 */
package com.lormezo.college.alivideoplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A bottom panel with the volume of the edited video (0 to 100, starting at 100); the listener
 * hears the new volume when the user lets go of the slider.
 */
public class VolumeDialog extends Dialog {

    private OnVolumeChangeListener listener;

    public VolumeDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout panel = FilterDialog.panel(context, "音量");
        SeekBar volume = new SeekBar(context);
        volume.setMax(100);
        // Set before any listener exists and never reported, so the listener hears a volume only
        // after the user first releases the slider.
        volume.setProgress(100);
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reporting on release rather than on each change gives one value per drag:
                // dragging from 100 to 40 reports just 40.
                if (listener != null) {
                    listener.onVolumeChange(seekBar.getProgress());
                }
            }
        });
        panel.addView(volume);
        setContentView(panel);
        FilterDialog.placeAtBottom(this);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume);
    }
}
