package com.lormezo.college.alivideoplay.control;

/**
 * 屏幕模式
 */
public enum AliyunScreenMode {
    /**
     * Small and Full are the only two screen modes, so code that checks one of them treats every
     * other case as the other.
     */
    Small,      //小屏
    Full        //全屏
}
