// Stands in for the Aliyun short-video SDK's CommonUtil (com.aliyun.common.utils): free space on external storage.
package com.aliyun.common.utils;

import android.os.Environment;

public final class CommonUtil {

    private CommonUtil() {
    }

    /** Free bytes on external storage. */
    public static long SDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
