/*
 * Clears a private reference inside the system InputMethodManager by reflection, so the manager no
 * longer keeps that object alive. The field is looked up once and kept in the static field, and
 * every call sets its value to null. Any lookup or access failure is printed and otherwise
 * ignored.
 */
package com.lormezo.college.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager内存泄漏处理
 */

public class FixMemLeak {

    private static Field field;
    private static boolean hasField = true;

    /**
     * 焦点内存泄露
     *
     * @param context
     */
    public static void fixLeak(final Context context) {
        if (!hasField)//没拿到过，不需要再次处理
            return;
        // Without an input method service there is nothing to clear, so the call returns quietly.
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;

        final String[] InputMethodManagers = new String[]{"mLastSrvView"};
        for (String name : InputMethodManagers) {
            try {
                if (field == null) {
                    field = inputMethodManager.getClass().getDeclaredField(name);
                }
                if (field == null)
                    hasField = false;
                if (field != null) {
                    field.setAccessible(true);
                    field.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
