// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served here:
// how a header or footer moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

/**
 * The real enum has more styles than these two, such as FixedBehind, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate,
    Scale
}
