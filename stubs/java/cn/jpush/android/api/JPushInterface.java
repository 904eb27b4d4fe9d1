// Stands in for JPush's JPushInterface (cn.jpush.android.api): the broadcast actions and extras a JPush receiver reads.
// A stand-in: nothing sends these broadcasts here; a test can send them to the receiver itself.
package cn.jpush.android.api;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private JPushInterface() {
    }

    /** Sets this device's alias; there is no push service here, so the request goes nowhere. */
    public static void setAlias(android.content.Context context, int sequence, String alias) {
    }

    /** Deletes this device's alias; there is no push service here, so the request goes nowhere. */
    public static void deleteAlias(android.content.Context context, int sequence) {
    }
}
