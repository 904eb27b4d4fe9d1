/*
 * Holds three mutable static settings: card spacing, scale ratio and visible-card count.
 */
package com.github.library.layoutManager;

public class LayoutConstants {
  	/* 卡片间距 */
    public static int spacing;

    /* 缩放比例 */
    public static float scale;

	/* 可见卡片数量 */
    public static int limit;

}
