/*
 * Builds the recorder's beauty panel in code, reusing FilterDialog's panel, item and placement
 * helpers and its filter list, so both panels show the same filters in the same order. The slider
 * and each filter item report straight to whichever listener is set when they fire; with none set,
 * the input is ignored.
 */
package com.lormezo.college.alivideoplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.demo.recorder.view.effects.filter.EffectInfo;
import com.lormezo.college.alivideoplay.interf.BeautyEffectListener;

import java.io.File;
import java.util.List;

/**
 * The recorder's beauty panel: a beauty level from 0 (off) to 100 and the same filters as
 * {@link FilterDialog}. Changes go to the {@link BeautyEffectListener} as they are made.
 */
public class BeautyDialog extends Dialog {

    /**
     * Read each time an event fires, so it may be set after the dialog is built.
     */
    private BeautyEffectListener listener;

    public BeautyDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Pixels per dp, used to scale the paddings below.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = FilterDialog.panel(context, "美颜");

        SeekBar level = new SeekBar(context);
        // No start value is given, so the slider begins at 0 rather than at any current beauty
        // level.
        level.setMax(100);
        level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is passed on, including changes not made by the user, so
                // the level updates continuously while dragging.
                if (listener != null) {
                    listener.setOnBigEye(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(level);

        TextView filterTitle = new TextView(context);
        filterTitle.setText("滤镜");
        filterTitle.setTextColor(Color.WHITE);
        filterTitle.setPadding(0, (int) (12 * dp), 0, (int) (8 * dp));
        panel.addView(filterTitle);
        LinearLayout row = new LinearLayout(context);
        // Read once when the dialog is made: filter folders that appear later are listed only in a
        // newly built dialog.
        List<EffectInfo> filters = FilterDialog.loadFilters();
        for (int i = 0; i < filters.size(); i++) {
            // Copied into finals for the click lambda; the index sent is the filter's position in
            // the list.
            final int index = i;
            final EffectInfo filter = filters.get(i);
            String name = filter.getPath() == null ? "原片" : new File(filter.getPath()).getName();
            TextView item = FilterDialog.item(context, name, dp);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.applyEffectFilter(filter, index);
                }
            });
            row.addView(item);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        panel.addView(scroll);
        setContentView(panel);
        FilterDialog.placeAtBottom(this);
    }

    public void setBeautyEffectListener(BeautyEffectListener listener) {
        this.listener = listener;
    }
}
