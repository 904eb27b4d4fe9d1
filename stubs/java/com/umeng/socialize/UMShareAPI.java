// Stands in for Umeng share's UMShareAPI (com.umeng.socialize). A stand-in: no platform app (WeChat, QQ, Weibo)
// is installed here, so isInstall is false and a sign-in reports onStart, then onError with "not installed",
// both posted on the main looper. It never reports a successful sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Action code given to UMAuthListener for a getPlatformInfo call. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Whether the platform's app is installed: never, here. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Signs in through the platform's app; the app is missing, so the listener gets onError. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(notInstalled(platform)));
        });
    }

    /** Drops a stored sign-in of the platform; none is ever stored here, so there is nothing to do. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    /** Results from platform apps; none are opened here, so there is nothing to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static String notInstalled(SHARE_MEDIA platform) {
        return (platform == null ? "platform" : platform.toString()) + " app is not installed";
    }
}
