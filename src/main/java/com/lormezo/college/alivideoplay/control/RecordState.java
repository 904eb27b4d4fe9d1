package com.lormezo.college.alivideoplay.control;

/**
 * 拍摄控制
 */

public enum RecordState {
    /**
     * COUNT_DOWN_RECORDING is separate from READY and RECORDING, so the countdown can be told
     * apart before recording actually starts.
     */
    READY,      //准备录制
    RECORDING,  //录制中
    STOP,       //停止
    COUNT_DOWN_RECORDING //倒数计时
}
