/*
 * Blends two parsed colours channel by channel, alpha included, by the fraction set with setShade.
 * The setters return this, so calls chain before generate.
 */
package com.lormezo.college.utils;

import android.graphics.Color;

/**
 * A colour between two colours: setShade(0) gives the from colour, setShade(1) the to colour.
 */
public class ColorShades {

    private int fromColor;
    private int toColor;
    private float shade;

    public ColorShades setFromColor(String color) {
        fromColor = Color.parseColor(color);
        return this;
    }

    public ColorShades setToColor(String color) {
        toColor = Color.parseColor(color);
        return this;
    }

    public ColorShades setShade(float shade) {
        // Clamped to the range 0 to 1, so 1.5 acts as 1 and -0.2 acts as 0.
        this.shade = Math.max(0f, Math.min(1f, shade));
        return this;
    }

    public int generate() {
        return Color.argb(mix(Color.alpha(fromColor), Color.alpha(toColor)),
                mix(Color.red(fromColor), Color.red(toColor)),
                mix(Color.green(fromColor), Color.green(toColor)),
                mix(Color.blue(fromColor), Color.blue(toColor)));
    }

    private int mix(int from, int to) {
        // Rounds the linear mix; for example, from 0 to 255 at 0.5 gives 128.
        return Math.round(from + (to - from) * shade);
    }
}
