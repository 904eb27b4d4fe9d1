/*
 * Cancels a download from its notification: when the broadcast action is "com.download.cancelled",
 * it reads the "TAG" extra and passes it to the shared DownloadImpl's cancel.
 */
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * notify bar cancelled receiver
 */

public class NotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.download.cancelled")){
            // Any failure while cancelling is swallowed, and its stack trace is printed only when
            // Runtime reports debug mode.
            try {
                String extraTag = intent.getStringExtra("TAG");
                DownloadImpl.getInstance().cancel(extraTag);
            } catch (Throwable e) {
                if (Runtime.getInstance().isDebug()){
                    e.printStackTrace();
                }
            }
        }
    }
}
