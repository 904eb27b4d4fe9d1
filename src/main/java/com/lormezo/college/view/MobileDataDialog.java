package com.lormezo.college.view;

import android.content.Context;

/**
 * Asks whether videos may play over mobile data. "继续播放" calls onAllow4G and onUse4G, "暂停播放"
 * calls onDisallow4G and onUseWifi; a screen overrides the pair it uses.
 */
public class MobileDataDialog extends ConfirmDialog {

    private Callback callback;

    public MobileDataDialog(Context context, int themeResId) {
        // The listener is passed as null and set below. A lambda that reads callback refers to
        // this, so it cannot be an argument to super(). With no callback set, both buttons just
        // close the dialog.
        super(context, themeResId, "当前为非WiFi环境，继续播放将消耗手机流量", null);
        setTitle("流量提醒");
        setCancelText("暂停播放");
        setConfirmText("继续播放");
        listener = (dialog, confirm) -> {
            if (callback == null) {
                return;
            }
            if (confirm) {
                callback.onAllow4G();
                callback.onUse4G();
            } else {
                callback.onDisallow4G();
                callback.onUseWifi();
            }
        };
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract static class Callback {
        public void onAllow4G() {
        }

        public void onDisallow4G() {
        }

        public void onUse4G() {
        }

        public void onUseWifi() {
        }
    }
}
