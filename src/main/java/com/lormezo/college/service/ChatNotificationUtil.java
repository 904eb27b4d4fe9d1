/*
 * Posts chat notifications on a single channel, each opening MainActivity when tapped, and records
 * each posted notification in a map under its int id. On Android 8.0 and later, showNotification
 * looks up the channel and registers it before building, since posting needs the channel to exist.
 * The two cancel methods remove notifications from the system and drop the same entries from the
 * map, so the map reflects only calls made through this instance.
 */
package com.lormezo.college.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.lormezo.college.MainActivity;
import com.lormezo.college.R;

import java.util.HashMap;
import java.util.Map;

public class ChatNotificationUtil {

    private Context mContext;
    /**
     * Used both to look up or create the channel and to build each notification, so the two always
     * refer to the same channel.
     */
    private final String CHANNELID = "TENARK_CHAT_NOTIFICATION";
    private NotificationManager mNotificationManager = null;
    private NotificationCompat.Builder builder;
    /**
     * Keyed by the int id passed to notify; showing the same id twice replaces the entry.
     */
    private Map<Integer, Notification> mNotifications = null;
    private NotificationChannel mChannel = null;

    public ChatNotificationUtil(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //用来存放创建的通知
        mNotifications = new HashMap<>();
    }

    /**
     * Builds and posts one notification; the Long id must fit in an int, or parsing it below
     * throws before anything is posted.
     */
    public void showNotification(Long id, Bitmap bitmap, String title, String content) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = mNotificationManager.getNotificationChannel(CHANNELID);
            if (mChannel == null) {
                // Created only when the lookup finds no channel; it is named after the app with a
                // suffix and uses default importance.
                mChannel = new NotificationChannel(CHANNELID, mContext.getResources().getString(R.string.app_name) + "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
            }
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // A new builder for each call means no setting carries over from an earlier notification.
        builder = new NotificationCompat.Builder(mContext, CHANNELID);
        //小图标 显示在状态栏
        builder.setSmallIcon(R.drawable.college_icon);
        //大图标 显示在提示框中
        builder.setLargeIcon(bitmap);

        builder.setAutoCancel(true);
        //标题
        builder.setContentTitle(title +":");
        //通知内容
        builder.setContentText(content);
        // 不显示时间
        builder.setShowWhen(false);
        // 设置通知提醒
        builder.setDefaults(Notification.DEFAULT_ALL);
        Intent intent = new Intent(mContext, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. Posting a new one updates it and keeps the earlier ones usable.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id goes through its decimal string into an int: 42 becomes "42" and then 42. An id
        // beyond the int range, or a null id (which becomes "null"), makes parseInt throw
        // NumberFormatException. Reusing an id replaces the notification already shown under it.
        mNotificationManager.notify(Integer.parseInt(id + ""), notification);

        //添加到集合当中
        mNotifications.put(Integer.parseInt(id + ""), notification);
    }

    /**
     * 取消指定消息id的通知
     */
    public void cancelNotification(int notifyId) {
        mNotificationManager.cancel(notifyId);
        // The int is autoboxed to Integer, which matches the keys stored by showNotification.
        mNotifications.remove(notifyId);

    }

    /**
     * 取消全部消息通知
     */
    public void cancelAllNot() {
        // Cancels every notification this app has shown, not only those posted here, and then
        // empties the map to match.
        mNotificationManager.cancelAll();
        mNotifications.clear();
    }

}
