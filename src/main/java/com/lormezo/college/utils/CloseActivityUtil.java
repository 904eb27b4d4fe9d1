package com.lormezo.college.utils;

/**
 * A group of screens of one flow (shooting, editing, password) that are closed together: a stack
 * of its own, apart from the app's stack in ActivityManagerUtil.
 */
public class CloseActivityUtil extends ActivityManagerUtil {

    /**
     * A separate instance with its own list. Its getInstance hides the parent's, so the two stacks
     * never mix.
     */
    private static final CloseActivityUtil INSTANCE = new CloseActivityUtil();

    public static CloseActivityUtil getInstance() {
        return INSTANCE;
    }
}
