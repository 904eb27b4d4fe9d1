/*
 * Lists the three beauty effects: face thinning, skin smoothing and eye enlarging.
 */
package com.lormezo.college.alivideoplay.control;

/**
 * 美颜类型
 */

public enum BeautifyType {
    THINFACE, GRINDINGSKIN, BIGEYE //瘦脸、磨皮、大眼
}
