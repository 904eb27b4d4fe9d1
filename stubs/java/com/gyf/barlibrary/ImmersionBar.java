// Stand-in for ImmersionBar (com.gyf.barlibrary:barlibrary 2.x), not served here. The real library
// tints the status bar of an activity's window; here the settings are only kept, and nothing is
// drawn, so a screen looks the same with or without it.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    private Activity activity;
    private boolean darkFont;
    private float alpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Dark status bar text (for light title bars). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark status bar text; where the system can't darken the text, the bar is dimmed by alpha. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        alpha = statusAlpha;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
    }

    /** Releases the activity; call it in onDestroy. */
    public void destroy() {
        activity = null;
    }
}
