package com.lormezo.college.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View animations; durations and delays are in milliseconds.
 */
public class AnimationUtil {

    /**
     * Every animator returned here is not started; the caller must call start().
     */
    public static ObjectAnimator translationY(View view, float from, float to, long duration, long delay) {
        return animator(view, "translationY", duration, delay, from, to);
    }

    public static ObjectAnimator scale(View view, String property, float from, float to, long duration, long delay) {
        return animator(view, property, duration, delay, from, to);
    }

    /**
     * Scales the view along property ("scaleX" or "scaleY") from one factor to another.
     */
    public static ObjectAnimator scaleOrRestore(View view, String property, float from, float to, long duration, long delay) {
        // The same as scale; property must name a float setter on View, such as "scaleX".
        return animator(view, property, duration, delay, from, to);
    }

    /**
     * Turns the view to angle degrees.
     */
    public static ObjectAnimator rotation(View view, long duration, long delay, float angle) {
        return animator(view, "rotation", duration, delay, angle, angle);
    }

    public static ObjectAnimator alpha(View view, float from, float to, long duration, long delay) {
        return animator(view, "alpha", duration, delay, from, to);
    }

    /**
     * Slides the view up out of sight, by its own height.
     */
    public static void translationTop(View view) {
        // Starts from the current translationY, so a slide cut short goes on from where it
        // stopped. 300 ms long.
        animator(view, "translationY", 300, 0, view.getTranslationY(), -view.getHeight()).start();
    }

    /**
     * Slides the view back to its place.
     */
    public static void translationBottom(View view) {
        // Moving to 0 puts the view back at its laid-out place.
        animator(view, "translationY", 300, 0, view.getTranslationY(), 0).start();
    }

    /**
     * 300 ms long. The caller attaches it to a view and starts it.
     */
    public static Animation fadeinAnim() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation fadeoutAnim() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }

    private static ObjectAnimator animator(View view, String property, long duration, long delay, float from, float to) {
        // ofFloat finds the setter by property name, for example "alpha" to setAlpha, so a name
        // with no float setter does nothing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }
}
