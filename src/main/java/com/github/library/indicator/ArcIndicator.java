/*
 * Draws two arcs on one circle, half a turn apart, into the shared path; their sweep follows the
 * pull progress and the refresh phase turns their start.
 */
package com.github.library.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Two opposite arcs that grow with the pull and turn round while refreshing.
 */
public class ArcIndicator extends Indicator {

    private final RectF oval = new RectF();

    @Override
    public void draw(Canvas canvas, Path path, Paint paint) {
        float r = radius();
        oval.set(centerX() - r, centerY() - r, centerX() + r, centerY() + r);
        // Progress 100 gives 150 degrees per arc; refreshing fixes it at 120, two thirds of the
        // circle for the pair.
        float sweep = state == STATE_REFRESHING ? 120f : 1.5f * progress;
        float start = phase * 360f;
        path.reset();
        path.addArc(oval, start, sweep);
        path.addArc(oval, start + 180f, sweep);
        canvas.drawPath(path, paint);
    }
}
