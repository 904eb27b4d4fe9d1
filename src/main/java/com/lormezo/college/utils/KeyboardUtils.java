/*
 * Shows or hides the soft keyboard for an EditText through the input method service, and does
 * nothing when that service is unavailable.
 */
package com.lormezo.college.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void showSoftInput(EditText editText, Context context) {
        // The field must hold focus for the keyboard request to reach it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes the keyboard by the field's window token.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
