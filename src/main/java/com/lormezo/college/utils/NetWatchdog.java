/*
 * Registers a connectivity receiver between startWatch and stopWatch and compares each new state
 * with the last one seen, which wasWifi holds. On each broadcast, a loss of connection is reported
 * first; otherwise a switch between Wi-Fi and a non-Wi-Fi connection is reported. The static
 * helpers read the active network from the connectivity service.
 */
package com.lormezo.college.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network and tells its listener when the phone goes from Wi-Fi to mobile data,
 * back, or offline.
 */
public class NetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private final Context context;
    private NetChangeListener listener;
    private BroadcastReceiver receiver;
    private boolean wasWifi;

    public NetWatchdog(Context context) {
        // The application context keeps the receiver from holding on to a screen.
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // A second start would register a second receiver, so it is ignored.
        if (receiver != null) {
            return;
        }
        // Baseline for the first broadcast.
        wasWifi = isWifiConnected(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = activeNetwork(context);
                boolean wifi = isWifiConnected(context);
                if (listener != null) {
                    // Going offline takes precedence over any switch; a change between two
                    // connections of the same kind calls nothing.
                    if (info == null || !info.isConnected()) {
                        listener.onNetDisconnected();
                    } else if (wasWifi && !wifi) {
                        listener.onWifiTo4G();
                    } else if (!wasWifi && wifi) {
                        listener.on4GToWifi();
                    }
                }
                // Updated even without a listener, so a listener set later compares against the
                // current state.
                wasWifi = wifi;
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a repeated stop does not unregister twice and a later start can
            // register again.
            receiver = null;
        }
    }

    /**
     * True when the connection in use is mobile data.
     */
    public static boolean is4GConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
