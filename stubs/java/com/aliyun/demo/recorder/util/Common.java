// Stands in for the Aliyun short-video demo's recorder Common (com.aliyun.demo.recorder.util), which copies the
// demo's effect resources (filters, music) out of the assets. A stand-in: the app carries no such resources, so
// there is nothing to copy.
package com.aliyun.demo.recorder.util;

import android.content.Context;

public final class Common {

    private Common() {
    }

    public static void copyAll(Context context) {
    }
}
