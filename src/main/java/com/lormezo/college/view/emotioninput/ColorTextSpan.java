/*
 * Replaces a text run with the same characters in one fixed color, padded horizontally; getSize
 * reserves the extra width and draw centers the text inside it.
 */
package com.lormezo.college.view.emotioninput;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class ColorTextSpan extends ReplacementSpan {
    /**
     * 文字两边留点空隙
     */
    private final static float PADDING = 10f;

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)  {
        final float tm = paint.measureText(text,start, end);
        // Half of PADDING falls on each side: a run measuring 40 reports 50, and draw starts it 5
        // in.
        return Math.round(tm + PADDING);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float xoffset = PADDING/2;
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#529ECC"));
        // Places the baseline so the glyphs' ascent-to-descent box is centered between the line's
        // top and bottom.
        int textTop=(int)((bottom+top)/2-(paint.descent()+paint.ascent())/2);
        canvas.drawText(text, start, end, Math.round(x+xoffset),textTop,paint);
    }
}
