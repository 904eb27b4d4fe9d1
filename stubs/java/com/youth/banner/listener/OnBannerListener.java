// Stand-in for Banner 1.x (com.youth.banner:banner), not served here.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** The page at this position (0 = first image) was clicked. */
    void OnBannerClick(int position);
}
