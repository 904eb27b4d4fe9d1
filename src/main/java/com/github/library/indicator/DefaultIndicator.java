package com.github.library.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A circle that closes as the view is pulled, with an arrow head at its end when asked; it spins
 * while refreshing.
 */
public class DefaultIndicator extends Indicator {

    private final RectF oval = new RectF();

    @Override
    public void draw(Canvas canvas, Path path, Paint paint) {
        float r = radius();
        oval.set(centerX() - r, centerY() - r, centerX() + r, centerY() + r);
        // Minus 90 starts the arc at the top, because 0 degrees points right on a canvas.
        float start = -90f + phase * 360f;
        // At full pull the circle sweeps 324 degrees (3.6 × 100 × 0.9), leaving a gap. While
        // refreshing it sweeps 270.
        float sweep = state == STATE_REFRESHING ? 270f : 3.6f * progress * 0.9f;
        path.reset();
        path.addArc(oval, start, sweep);
        if (drawArrow && state != STATE_REFRESHING && sweep > 0f) {
            double end = Math.toRadians(start + sweep);
            float x = (float) (centerX() + r * Math.cos(end));
            float y = (float) (centerY() + r * Math.sin(end));
            // The arrow head is a V, one third of the radius, drawn at the arc's end.
            float head = r / 3f;
            path.moveTo(x - head, y - head);
            path.lineTo(x, y);
            path.lineTo(x + head, y - head);
        }
        canvas.drawPath(path, paint);
    }
}
