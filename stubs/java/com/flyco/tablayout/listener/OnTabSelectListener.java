// Stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), not served here.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was chosen. */
    void onTabSelect(int position);

    /** The current tab was chosen again. */
    void onTabReselect(int position);
}
