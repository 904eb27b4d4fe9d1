/*
 * Traces one full sine period across the width as a polyline with one point per pixel; its
 * amplitude grows with the pull up to a quarter of the height, and the phase slides it while
 * refreshing.
 */
package com.github.library.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A wave line whose height follows the pull and that runs sideways while refreshing.
 */
public class WaveIndicator extends Indicator {

    @Override
    public void draw(Canvas canvas, Path path, Paint paint) {
        float amplitude = state == STATE_REFRESHING ? height / 4f : height / 4f * progress / 100f;
        double shift = phase * 2 * Math.PI;
        path.reset();
        for (int x = 0; x <= width; x++) {
            // Math.max keeps a zero width from dividing by zero.
            float y = (float) (centerY() + amplitude * Math.sin(2 * Math.PI * x / Math.max(1, width) + shift));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
