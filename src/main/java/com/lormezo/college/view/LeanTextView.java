package com.lormezo.college.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn rotated about its centre, used for the slanted corner label on course cards
 * (for example 315 degrees).
 */
public class LeanTextView extends TextView {

    private int mDegrees;

    public LeanTextView(Context context) {
        super(context);
    }

    public LeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invalidates so the new angle is drawn at once.
     */
    public void setmDegrees(int degrees) {
        this.mDegrees = degrees;
        invalidate();
    }

    /**
     * The canvas turns about the centre before the text draws, and save/restore keeps the rotation
     * from reaching anything drawn afterwards. At 0 degrees, the default, the view draws as a
     * plain TextView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
