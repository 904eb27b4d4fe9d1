/*
 * Restricts text typed into an amount field to digits and one decimal point, with at most two
 * digits after the point and a value of at most 100000. The filter returns an empty string to drop
 * the typed text, or the replaced span of dest to leave it unchanged. Otherwise it returns the
 * text to insert.
 */
package com.lormezo.college.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;

    private static final int MAX_VALUE = 100000;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dValue = dest.toString();
        String input = source.toString();
        String result = "";
        if (TextUtils.isEmpty(input)) {
            return result;
        }

        Matcher matcher = mPattern.matcher(source);
        if (dValue.contains(POINTER)) {  // 已经输入过点
            if (!matcher.matches()) {
                return result;
            } else {
                if (POINTER.equals(source.toString())) {
                    return result;
                }
            }

            int index = dValue.indexOf(POINTER);
            // This is the distance from the point to the edit end. Typing at the end of "12.3"
            // gives 4 - 2 = 2 and is allowed, while typing at the end of "12.34" gives 3 and is
            // refused.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return result;
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(dValue)) {
                    return result;
                }
                // When dest is exactly "0", only "." may follow, so "05" cannot be typed while
                // "0." can.
                if (!POINTER.equals(source.toString()) && ZERO.equals(dValue)) {
                    return result;
                }
            }
        }

        String newValue = dValue + input;
        double data;
        try {
            data = Double.parseDouble(newValue);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "1.2.3" pasted into an empty field, is refused.
            return dest.subSequence(dstart, dend);
        }
        if (data > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        } else {
            // For a plain insertion dstart equals dend, so this returns just the typed text.
            result = dest.subSequence(dstart, dend) + input;
            return result;
        }
    }
}
