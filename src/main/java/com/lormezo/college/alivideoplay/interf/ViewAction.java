package com.lormezo.college.alivideoplay.interf;

/**
 * <pre>
 *     desc   : 设置界面隐藏类型
 * </pre>
 */

public interface ViewAction {
    /**
     * 隐藏样式
     **/
    enum HideType {
        Normal,     //正常
        End         //最后
    }
}
