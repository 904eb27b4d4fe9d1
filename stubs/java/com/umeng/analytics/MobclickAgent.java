// Stands in for Umeng analytics' MobclickAgent (com.umeng.analytics): a stand-in that records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    /** Page-session start; the stand-in has no analytics backend, so nothing is recorded. */
    public static void onResume(Context context) {
    }

    /** Page-session end; nothing is recorded. */
    public static void onPause(Context context) {
    }
}
