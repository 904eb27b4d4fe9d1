// Stands in for Umeng push's PushAgent (com.umeng.message). A stand-in: there is no push channel here, so
// enable/disable report failure through the callback (on the main looper) and no message ever arrives.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    /** Code and message given to IUmengCallback.onFailure. */
    public static final String UNAVAILABLE_CODE = "-1";
    public static final String UNAVAILABLE_MESSAGE = "push service not available";

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks an app start for push statistics; nothing to record here. */
    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        reportUnavailable(callback);
    }

    public void disable(IUmengCallback callback) {
        reportUnavailable(callback);
    }

    private static void reportUnavailable(final IUmengCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(UNAVAILABLE_CODE, UNAVAILABLE_MESSAGE));
        }
    }
}
