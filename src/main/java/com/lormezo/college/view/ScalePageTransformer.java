package com.lormezo.college.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks pages as they move away from the centre, down to {@code minScale} one page away.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private final float minScale;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale = minScale;
        if (position >= -1 && position <= 1) {
            // The scale runs linearly from 1 at the centre to minScale at ±1. With minScale 0.8,
            // position 0.5 gives 0.9. Pages further away stay at minScale.
            scale = Math.max(minScale, 1 - Math.abs(position) * (1 - minScale));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
