/*
 * Builds one TextView per label string and places them itself: onMeasure and onLayout both walk
 * the children in order, adding each to the current row and starting a new row when it would pass
 * the available width. Color and background switch through state lists keyed on the selected
 * state, and setLabels replaces every label and forgets the selection.
 */
package com.lormezo.college.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out text labels in rows that wrap, with at most one label selected. Tapping a label tells
 * the click listener and selects it; the select listener hears each label that changes state (the
 * one let go first, then the new one). clearAllSelect() clears quietly.
 */
public class LabelsView extends ViewGroup {

    /**
     * The horizontal space between labels and the vertical space between rows, 10 dp in pixels.
     */
    private final int gap;
    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener selectChangeListener;
    /**
     * The one label now selected, or null; onLabelClick and clearAllSelect keep it in step with
     * the views' selected flags.
     */
    private TextView selectedLabel;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        selectedLabel = null;
        if (labels == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final String data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setText(data);
            label.setTextSize(13);
            label.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
            // State lists pick the first entry whose states all match, and the empty set matches
            // anything, so the selected entry must stay first.
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.parseColor("#FF1F4F"), Color.parseColor("#666666")}));
            label.setBackground(labelBackground(dp));
            // The tag keeps the label's text so the select-change callback can report it when this
            // label is let go.
            label.setTag(data);
            label.setOnClickListener(v -> onLabelClick(label, data, position));
            addView(label);
        }
    }

    private static StateListDrawable labelBackground(float dp) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect("#1AFF1F4F", "#FF1F4F", dp));
        background.addState(new int[]{}, roundRect("#F5F5F5", "#F5F5F5", dp));
        return background;
    }

    private static GradientDrawable roundRect(String fill, String stroke, float dp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fill));
        // The stroke is 1 dp wide; unselected labels use their fill color as stroke, so they show
        // no border.
        drawable.setStroke((int) dp, Color.parseColor(stroke));
        drawable.setCornerRadius(15 * dp);
        return drawable;
    }

    private void onLabelClick(TextView label, Object data, int position) {
        // The click listener hears every tap, even one on the label already selected.
        if (labelClickListener != null) {
            labelClickListener.onLabelClick(label, data, position);
        }
        // Tapping the selected label again keeps it selected and fires no select change.
        if (label == selectedLabel) {
            return;
        }
        if (selectedLabel != null) {
            TextView previous = selectedLabel;
            previous.setSelected(false);
            selectedLabel = null;
            if (selectChangeListener != null) {
                // The old label's position is looked up with indexOfChild, since only the new
                // one's position was passed in.
                selectChangeListener.onLabelSelectChange(previous, previous.getTag(), false, indexOfChild(previous));
            }
        }
        label.setSelected(true);
        selectedLabel = label;
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, data, true, position);
        }
    }

    public void clearAllSelect() {
        if (selectedLabel != null) {
            selectedLabel.setSelected(false);
            selectedLabel = null;
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so all labels go on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label that starts a row stays on it even if wider than maxWidth. Example at
            // density 1 (gap 10) with maxWidth 300 and widths 120, 120, 100: 120 + 10 + 120 = 250
            // fits, then 250 + 10 + 100 = 360 exceeds 300, so 100 starts row two and usedWidth is
            // 250.
            if (lineWidth > 0 && !unbounded && lineWidth + gap + w > maxWidth) {
                // A finished row's height plus one gap is added only when a new row starts; the
                // last row is added after the loop.
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps the content size unless the parent's spec fixes or caps it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same wrap test as onMeasure in positions: x past the left padding means the row
            // already holds a label, and x already includes the gap after it.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
