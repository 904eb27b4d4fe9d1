package com.github.library.util;

import android.content.Context;

/**
 * Turns dp sizes into pixels for the screen's density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 33 dp at density 1.5 is 49.5, which becomes 50.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
