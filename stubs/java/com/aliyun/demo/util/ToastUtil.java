// Stands in for the Aliyun short-video demo's ToastUtil (com.aliyun.demo.util): shows a short toast and returns it.
package com.aliyun.demo.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static Toast showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
