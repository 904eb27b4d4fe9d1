package com.lormezo.college.view.iottery;

import android.content.Context;
import android.widget.Toast;

import com.lormezo.college.view.ConfirmDialog;

/**
 * The lucky-draw popup of a gift-pack coupon. The backend has no draw service, so a draw finds
 * no chance left and says so; nothing is won.
 */
public class LuckyDrawDialog extends ConfirmDialog {

    public LuckyDrawDialog(Context context, int themeResId) {
        // Only confirm does anything: it shows the no-chance toast. Cancel has no effect here.
        super(context, themeResId, "使用礼包抽取随机奖品", null);
        setTitle("抽奖随机大礼包");
        setCancelText("取消");
        setConfirmText("开始抽奖");
        listener = (dialog, confirm) -> {
            if (confirm) {
                Toast.makeText(context, "暂无抽奖机会", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
