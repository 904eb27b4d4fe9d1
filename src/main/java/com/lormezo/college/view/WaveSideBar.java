/*
 * Draws a column of index labels in equal slices of the padded height and maps a touch's y
 * position to one of those slices. current holds the touched slice, or -1 when nothing is touched,
 * and both drawing and touch handling read it. The listener hears of a slice only when the finger
 * enters a different one, and lifting or cancelling clears the highlight.
 */
package com.lormezo.college.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index bar (for example "↑", "A" … "Z") beside a contact list. Touching or dragging
 * over it reports the index item under the finger, once per item reached; the item being touched
 * is drawn highlighted.
 */
public class WaveSideBar extends View {

    private String[] indexItems = new String[0];
    private OnSelectIndexItemListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * A null argument leaves an empty list, on which touches go unhandled. The highlight resets
     * because the old index may not exist in the new items.
     */
    public void setIndexItems(String... indexItems) {
        this.indexItems = indexItems == null ? new String[0] : indexItems;
        current = -1;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Example: a height of 520 with padding 10 above and 10 below and 20 items gives 25 px per
        // item. With no items this returns 0, but onTouchEvent returns before dividing by it.
        return indexItems.length == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexItems.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down from the slice's middle by half the text's height, centring the label in its slice.
        float baselineOffset = itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < indexItems.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#FF1F4F") : Color.parseColor("#666666"));
            canvas.drawText(indexItems[i], getWidth() / 2f, getPaddingTop() + i * itemHeight + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example with 25 px items and padding 10: a y of 63 gives (63 - 10) / 25 = 2, the
                // third item. The clamp maps touches above or below the column to the first or
                // last item.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(indexItems.length - 1, index));
                if (index != current) {
                    current = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
                current = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
