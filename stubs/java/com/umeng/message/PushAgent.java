// Stands in for Umeng push's PushAgent (com.umeng.message). A stand-in: there is no push channel here, so
// no message ever arrives; switching delivery on or off is the app's own request and is reported done
// through the callback (on the main looper).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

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
        // Always reports success; the real PushAgent can also report onFailure.
        reportDone(callback);
    }

    public void disable(IUmengCallback callback) {
        reportDone(callback);
    }

    private static void reportDone(final IUmengCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }
    }
}
