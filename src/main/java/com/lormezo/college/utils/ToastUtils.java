/*
 * Toasts are only created on the main thread: a call from another thread posts itself to the main
 * looper and runs again there, this time taking the first branch.
 */
package com.lormezo.college.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lormezo.college.AppAplication;

/**
 * Short toasts through the application context, from any thread.
 */
public class ToastUtils {

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppAplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }
}
