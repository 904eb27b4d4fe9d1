/*
 * Draws an emoticon image inline, scaled to the line height and vertically centered on the text.
 * getSize computes the scale into a field that draw reads, so draw uses whatever the latest
 * getSize call set, or 1 before any call.
 */
package com.lormezo.college.view.emotioninput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonSpan extends ImageSpan {
    private float scale = 1;

    public EmoticonSpan(Drawable b) {
        super(b);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        final Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            float lineHeight = (float)(fm.bottom - fm.top);
            int intrinsicHeight = drawable.getIntrinsicHeight();

            //这里修改表情图片的大小,scale变大 表情图片变大
            if (intrinsicHeight > 0) {
                // With fm.top -30 and fm.bottom 8 the line is 38 high, so a 64-high image gets
                // scale 0.59375.
                scale = lineHeight / (float)intrinsicHeight;
            }
        }

        // Width comes from the drawable's bounds, not its intrinsic size, plus 5 of trailing gap:
        // bounds right 64 at that scale gives 38 + 5 = 43.
        return (int)((float)rect.right * scale) + 5;
    }
// left = 表情的左边位置
// top = 行的top
// legencode = 文字的基线
// bottom = 行的bottom

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top, int legencode, int bottom, Paint paint) {
        Drawable drawable = this.getDrawable();
        canvas.save();

        Paint.FontMetricsInt p = paint.getFontMetricsInt();
        // 让表情的中心对齐文字的中心
        int transY = (int) (((p.descent + p.ascent) / 2 - ((float) drawable.getIntrinsicHeight()) * scale / 2)) + legencode;
        canvas.translate(left, (float) transY);
        canvas.scale(scale, scale);
        drawable.draw(canvas);
        canvas.restore();
    }
}
