// Stand-in for Banner 1.x (com.youth.banner:banner), not served here: the page animations a Banner
// can be given with setBannerAnimation.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager.PageTransformer;

import com.youth.banner.transformer.ZoomOutSlideTransformer;

public class Transformer {
    /**
     * The real class offers many more page animations than this one.
     */
    public static Class<? extends PageTransformer> ZoomOutSlide = ZoomOutSlideTransformer.class;
}
