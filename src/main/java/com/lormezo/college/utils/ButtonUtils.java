/*
 * Tells whether a click on a view is a rapid repeat, using one static record of the last accepted
 * click (view and time) that every caller shares, with a one-second window by default.
 */
package com.lormezo.college.utils;

import android.util.Log;
import android.view.View;

public class ButtonUtils {

    private static long lastClickTime = 0;

    private static View lastView;
    private static long DIFF = 1000;


    /**
     * 判断两次点击的间隔，如果小于{@link #DIFF} 毫秒，则认为是快速执行的操作
     */
    public static boolean isFastDoubleClick(View mView) {
        return isFastDoubleClick(mView, DIFF);
    }

    /**
     * 判断同一按钮两次点击的间隔，如果小于指定的毫秒数，则认为是快速执行的操作
     *
     * @param mView           按钮
     * @param intervalSeconds 时间间隔（毫秒）
     */
    public static boolean isFastDoubleClick(View mView, long intervalSeconds) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The record is replaced only when false is returned, so repeats are measured from the
        // first accepted click: accepted at 5000, then the same view at 5600 and at 5900 both
        // return true. A click on another view is accepted at once and becomes the record.
        if (lastView != null && lastView == mView && 0 < lastClickTime && timeD < intervalSeconds) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastView = mView;
        return false;
    }

}
