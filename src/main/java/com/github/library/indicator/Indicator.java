package com.github.library.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * What a refresh view draws: while it is pulled, a figure that grows with the pull progress
 * (0..100); while refreshing (state 1), a figure that moves until the state turns to 2. The view
 * hands in its canvas, path and paint; the indicator redraws the view as it animates.
 */
public abstract class Indicator {

    public static final int STATE_PULL = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_DONE = 2;

    protected View target;
    protected int width;
    protected int height;
    protected int progress;
    protected boolean drawArrow;
    protected int state = STATE_PULL;
    /** 0..1, the phase of the refreshing animation. */
    protected float phase;

    private ValueAnimator animator;

    public void setTarget(View target) {
        this.target = target;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Prepares the indicator once its target and size are set.
     */
    public void initialize() {
        // Resets to an unpulled, still figure.
        progress = 0;
        phase = 0f;
        state = STATE_PULL;
    }

    public void setProgress(int progress) {
        // Clamped, so subclasses can rely on 0 to 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setDrawArrow(boolean drawArrow) {
        this.drawArrow = drawArrow;
        invalidate();
    }

    /**
     * 1 starts the refreshing animation, 2 stops it; any other state shows the pull figure.
     */
    public void setState(int state) {
        // Any state other than 1 stops the animation and resets the phase to 0.
        this.state = state;
        if (state == STATE_REFRESHING) {
            startAnimation();
        } else {
            stopAnimation();
        }
        invalidate();
    }

    public abstract void draw(Canvas canvas, Path path, Paint paint);

    protected float centerX() {
        return width / 2f;
    }

    protected float centerY() {
        return height / 2f;
    }

    /** Half the shorter side, less a margin for the stroke. */
    protected float radius() {
        // Never negative. A width of 64 and height of 48 give 24 minus 4, which is 20.
        return Math.max(0f, Math.min(width, height) / 2f - 4f);
    }

    protected void invalidate() {
        // Before setTarget, changes redraw nothing.
        if (target != null) {
            target.invalidate();
        }
    }

    private void startAnimation() {
        // Stopping first keeps a second setState(1) from leaving two animators driving the phase.
        stopAnimation();
        // The phase runs from 0 to 1 each second, evenly, and repeats until stopped.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
    }
}
