// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.x), not served here:
// the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public int textColorCancel = 0xff057dff;
    public int textColorConfirm = 0xff057dff;
    public int bgColorWheel = 0xffffffff;
    public boolean cyclic = false;
    public boolean isDialog = false;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
