/*
 * Adds three circles, evenly spaced across the width, to one path; their radius follows the pull
 * progress, or a sine of the animation phase while refreshing.
 */
package com.github.library.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Three dots that grow with the pull and pulse one after the other while refreshing.
 */
public class DotIndicator extends Indicator {

    private static final int DOTS = 3;

    @Override
    public void draw(Canvas canvas, Path path, Paint paint) {
        // Example: a width of 400 gives a gap of 100, so the dots sit at x = 100, 200 and 300.
        float gap = width / (DOTS + 1f);
        float maxRadius = Math.min(gap / 3f, height / 4f);
        path.reset();
        for (int i = 0; i < DOTS; i++) {
            float scale;
            if (state == STATE_REFRESHING) {
                // Each dot is a third of a cycle behind the one before, so they pulse in turn; the
                // scale stays between 0.5 and 1.
                scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (phase + i / (float) DOTS)));
            } else {
                scale = progress / 100f;
            }
            path.addCircle(gap * (i + 1), centerY(), maxRadius * scale, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
