// Stands in for the Aliyun player's VcPlayerLog (com.alivc.player): debug logging, here to android.util.Log.
package com.alivc.player;

import android.util.Log;

public final class VcPlayerLog {

    private VcPlayerLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
