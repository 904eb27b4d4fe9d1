/*
 * Shows, updates and cancels ongoing progress notifications through the system
 * NotificationManager, using the id of a FileInfo as the key. showNotification builds a
 * notification at 0% and records its id in a map, so the same id is not posted twice.
 * updataNotification reuses the last builder to post a new percentage. cancelNotification clears
 * both the posted notification and the map entry. showNotification must run first, because builder
 * stays null until it does.
 */
package com.lormezo.college.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import com.lormezo.college.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

    /**
     * One builder is shared by all ids and holds the most recently created one. Updating several
     * ids at once posts each with that builder's settings.
     */
    private androidx.core.app.NotificationCompat.Builder builder;
    private Context mContext = null;
    private NotificationManager mNotificationManager = null;
    private Map<Integer, Notification> mNotifications = null;

    @SuppressLint("UseSparseArrays")
    public NotificationUtil(Context context) {
        this.mContext = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifications = new HashMap<Integer, Notification>();

    }


    /**
     * 显示通知栏
     *
     * @param fileInfo
     */
    public void showNotification(FileInfo fileInfo) {
        // A repeat call for an id already in the map does nothing, so its notification keeps its
        // current progress.
        if (!mNotifications.containsKey(fileInfo.getId())) {
            // The id, turned into a string, is used as the channel id. On Android 8 and later, a
            // channel with that id must exist for the notification to appear.
            builder = new androidx.core.app.NotificationCompat.Builder(mContext, (fileInfo.getId()) + "");
            builder.setSmallIcon(R.drawable.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setShowWhen(false);
            builder.setContentTitle("下载中...0%");
            builder.setProgress(100, 0, false);
            builder.setOngoing(true);
            builder.setShowWhen(false);
            Notification notification = builder.build();
            mNotificationManager.notify(fileInfo.getId(), notification);
            mNotifications.put(fileInfo.getId(), notification);
        }
    }

    /**
     * 取消通知
     *
     * @param id
     */
    public void cancelNotification(int id) {
        mNotificationManager.cancel(id);
        // Removing the id lets a later showNotification post it again from 0%.
        mNotifications.remove(id);

    }

    /**
     * 更新通知栏上的下载进度
     */
    public void updataNotification(int id, int value) {
        // value is treated as a percentage of the maximum of 100. For example, 42 puts 42% in the
        // title and fills the bar to 42 of 100.
        builder.setContentTitle("下载中..." + value + "%");
        builder.setProgress(100, value, false);
        Notification mNotification = builder.build();
        if (mNotification != null) {
            mNotificationManager.notify(id, mNotification);//更新progressBar
        }


    }
}
