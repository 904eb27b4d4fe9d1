/*
 * Names the four playback states: stopped, paused, started and expired.
 */
package com.lormezo.college.alivideoplay.control;

/***
 * 视频播放状态
 * 当前播放状态为四种:停止,暂停,播放,失效
 */

public enum AliyunPlayerState {
    STOPPED, PAUSED, STARTED, EXPIRED
}
