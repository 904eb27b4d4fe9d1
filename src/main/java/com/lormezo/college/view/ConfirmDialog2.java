package com.lormezo.college.view;

import android.content.Context;

/**
 * Tells the user that sharing earned a coupon; confirm leads to the coupon list (the listener
 * decides), cancel closes it.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public ConfirmDialog2(Context context, int themeResId, OnDialogClickListener listener) {
        super(context, themeResId, "恭喜您获得一张优惠券，可在“我的卡券”中查看", listener);
        // The title is non-empty, so the title row shows above the message.
        setTitle("分享成功");
        setCancelText("稍后再看");
        setConfirmText("立即查看");
    }
}
