/*
 * Parses strings into float, double or int and gives back the caller's default when the string is
 * null, empty or cannot be parsed. No parse exception reaches the caller.
 */
package com.lormezo.college.utils;

import android.text.TextUtils;

public class ConvertUtil {

    /**
     * 转化结果String to float
     *
     * @param result
     * @param def
     * @return
     */
    public static float convertToFloat(String result, float def) {
        float currentResult = def;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Float.parseFloat also accepts exponent forms, so "1e3" gives 1000.0.
                currentResult = Float.parseFloat(result);
            } catch (Exception e) {
            }
        }
        return currentResult;
    }

    /**
     * 转化结果String to Double
     *
     * @param result
     * @param def
     * @return
     */
    public static double convertToDouble(String result, double def) {
        double currentResult = def;
        if (!TextUtils.isEmpty(result)) {
            try {
                currentResult = Double.parseDouble(result);
            } catch (Exception e) {
            }
        }
        return currentResult;
    }

    /**
     * 转化结果String to int
     *
     * @param result
     * @param def
     * @return
     */
    public static int convertToInt(String result, int def) {
        // For example, convertToInt("3.5", 0) and convertToInt("12a", 0) both return 0, because
        // Integer.parseInt accepts only whole numbers.
        int currentResult = def;
        if (!TextUtils.isEmpty(result)) {
            try {
                currentResult = Integer.parseInt(result);
            } catch (Exception e) {
            }
        }
        return currentResult;
    }
}
