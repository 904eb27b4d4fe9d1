package com.lormezo.college.alivideoplay.control;

/**
 * 拍摄模式控制控件
 */

public enum RecordMode {
    /**
     * This selects how the record button is used: a single click starts or stops recording, while
     * a long press records only while the button is held.
     */
    SINGLE_CLICK,   //单击
    LONG_PRESS      //长按
}
