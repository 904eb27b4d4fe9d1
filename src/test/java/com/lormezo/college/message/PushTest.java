/*
 * Tests of push handling: broadcasts with JPush's actions are sent to the app's own package, and
 * the receiver's log lines, read through Robolectric's ShadowLog, show how it handled each one. A
 * third test drives ChatNotificationUtil directly. It posts a notification through the shadowed
 * NotificationManager, checks the title, the text and the screen its PendingIntent starts, then
 * cancels it.
 */
package com.lormezo.college.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lormezo.college.MainActivity;
import com.lormezo.college.service.ChatNotificationUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Push notifications: push broadcasts (JPush's actions; no push service runs here, the test sends them) reach
 * the manifest's JpushReceiver, which handles each as its code does; a chat notification is posted
 * and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Returns every message logged under the receiver's tag so far, in order. The tests check
     * membership, not position, because one test sends two broadcasts.
     */
    private static List<String> receiverLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JpushReceiver")) {
            out.add(item.msg);
        }
        return out;
    }

    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package makes the broadcast explicit, so the manifest receiver gets it.
        // Idling the looper then runs onReceive before the log is read.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receivedNotificationIsReadByTheReceiver() {
        broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新课上线")
                .putExtra(JPushInterface.EXTRA_ALERT, "用户增长方法论开讲了")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"myKey\":\"c3008\"}"));
        List<String> log = receiverLog();
        assertTrue(log.toString(), log.contains("接受到推送下来的通知"));
        // The leading space before "title" is part of the expected log line, which must match
        // exactly.
        assertTrue(log.contains(" title : 新课上线"));
        assertTrue(log.contains("message : 用户增长方法论开讲了"));
        assertTrue(log.contains("extras : {\"myKey\":\"c3008\"}"));
    }

    @Test
    public void openedNotificationWithBadExtrasIsOnlyLogged() {
        // Extras that are not JSON must be logged as invalid, alongside the opened-notification
        // line.
        broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "not json"));
        // A registration broadcast with an unrelated extra still produces the success line.
        broadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra("x", "1"));
        List<String> log = receiverLog();
        assertTrue(log.toString(), log.contains("用户点击打开了通知"));
        assertTrue(log.contains("Unexpected: extras is not a valid json"));
        assertTrue(log.contains("JPush 用户注册成功"));
    }

    @Test
    public void chatNotificationOpensTheMainScreenAndIsCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatNotificationUtil chat = new ChatNotificationUtil(app);
        // The id 42 is used both to look up the posted notification and to cancel it.
        chat.showNotification(42L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "阿博", "周六出发");

        Notification shown = shadowOf(manager).getNotification(42);
        // The content title is the sender's name with a colon added: "阿博" becomes "阿博:".
        assertEquals("阿博:", shadowOf(shown).getContentTitle().toString());
        assertEquals("周六出发", shadowOf(shown).getContentText().toString());
        // The saved intent is the one wrapped by the notification's PendingIntent, so its
        // component shows which screen a tap would open.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        chat.cancelNotification(42);
        // Cancelling by the same id leaves no notification in the manager.
        assertEquals(0, shadowOf(manager).size());
    }
}
