// Stands in for the Aliyun short-video demo's RecordTimelineView (com.aliyun.svideo.base.widget), the bar showing
// recorded clips. A stand-in: it keeps the clip lengths and limits but draws nothing.
package com.aliyun.svideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecordTimelineView extends View {

    private final List<Integer> clipDurations = new ArrayList<>();
    private int duration;
    private int maxDuration;
    private int minDuration;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours (resource ids) of the progress, the minimum mark, the background and the clip separators. */
    public void setColor(int durationColor, int selectColor, int backgroundColor, int offsetColor) {
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /** Length of the clip being recorded, in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The current clip is done: it becomes a segment of the bar. */
    public void clipComplete() {
        clipDurations.add(duration);
        duration = 0;
    }

    public void deleteLast() {
        if (!clipDurations.isEmpty()) {
            clipDurations.remove(clipDurations.size() - 1);
        }
    }
}
