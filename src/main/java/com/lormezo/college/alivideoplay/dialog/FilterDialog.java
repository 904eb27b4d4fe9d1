/*
 * Lists the filter folders on external storage as a scrollable row of text items in a dark bottom
 * panel, and reports the picked filter to a listener. loadFilters scans the folder on each call
 * and builds the list that this dialog and the beauty dialog both show. panel, item and
 * placeAtBottom are the builders the bottom panels share.
 */
package com.lormezo.college.alivideoplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.recorder.view.effects.filter.EffectInfo;
import com.lormezo.college.alivideoplay.AssetCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bottom panel listing the video filters: "原片" (no filter, index 0) and then each filter folder
 * found in the "filter" folder of {@link AssetCopier#targetDir()}. Picking one tells the listener
 * the filter (its id is its index, its path its folder) and its index.
 */
public class FilterDialog extends Dialog {

    /**
     * May be null; clicks made before a listener is set do nothing.
     */
    private OnFilterSelectedListener listener;

    public FilterDialog(Context context, int themeResId) {
        super(context, themeResId);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = panel(context, "滤镜");
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        List<EffectInfo> filters = loadFilters();
        for (int i = 0; i < filters.size(); i++) {
            final int index = i;
            final EffectInfo filter = filters.get(i);
            // Items are labelled by folder name; the entry without a path gets the fixed no-filter
            // label.
            String name = filter.getPath() == null ? "原片" : new File(filter.getPath()).getName();
            TextView item = item(context, name, dp);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFilterSelected(filter, index);
                }
            });
            row.addView(item);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        panel.addView(scroll);
        setContentView(panel);
        placeAtBottom(this);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Example: folders "b" and "a" in the filter folder give [no filter, a with id 1, b with id
     * 2]. If the folder is missing or cannot be listed, the list holds only the no-filter entry.
     */
    static List<EffectInfo> loadFilters() {
        List<EffectInfo> filters = new ArrayList<>();
        // The first entry is a fresh EffectInfo with no path set, which the panels label 原片.
        filters.add(new EffectInfo());
        // Only sub-folders count, and loose files there are ignored. listFiles gives null when the
        // folder cannot be listed.
        File[] folders = new File(AssetCopier.targetDir(), "filter").listFiles(File::isDirectory);
        if (folders != null) {
            // Sorted by path so that the order, and with it each filter's id and index, stays the
            // same from one call to the next while the folders are unchanged.
            Arrays.sort(folders);
            for (File folder : folders) {
                EffectInfo filter = new EffectInfo();
                // Taken before the add, so the id equals the filter's index in the list.
                filter.id = filters.size();
                filter.setPath(folder.getAbsolutePath());
                filters.add(filter);
            }
        }
        return filters;
    }

    static LinearLayout panel(Context context, String title) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Black with a partly transparent alpha, so whatever is behind the panel stays faintly
        // visible.
        panel.setBackgroundColor(Color.parseColor("#CC000000"));
        // Paddings are given in dp and truncated to pixels: at density 2.0, 12 dp becomes 24 px.
        panel.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (16 * dp));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setPadding(0, 0, 0, (int) (10 * dp));
        panel.addView(titleView);
        return panel;
    }

    static TextView item(Context context, String text, float dp) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(13);
        item.setGravity(Gravity.CENTER);
        item.setPadding((int) (14 * dp), (int) (8 * dp), (int) (14 * dp), (int) (8 * dp));
        return item;
    }

    static void placeAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        // getWindow can return null; the dialog then keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(EffectInfo filter, int index);
    }
}
