// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.x), not served here.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The date chosen; v is the view that confirmed it. */
    void onTimeSelect(Date date, View v);
}
