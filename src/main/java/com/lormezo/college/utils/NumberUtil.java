package com.lormezo.college.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtil {
    /**
     * 最多保留3位小数(向下取整)
     *
     * @param fval
     * @return
     */
    public static Double saveOneBit(Double fval) {
        // Up to three decimals are kept, trailing zeros dropped and the rest floored, e.g. 1.23456
        // becomes 1.234.
        DecimalFormat df = new DecimalFormat("#0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
        df.setRoundingMode(RoundingMode.FLOOR);
        return Double.parseDouble(df.format(fval));
    }


    public static Double saveOneBitOne(Double fval) {
        BigDecimal b = BigDecimal.valueOf(fval);
        double f1 = b.setScale(1, BigDecimal.ROUND_FLOOR).doubleValue();
        return f1;
    }

    public static Double saveOneBitTwo(Double fval) {
        // BigDecimal.valueOf uses the shortest decimal text of the value, so 0.29, stored slightly
        // below 0.29, floors to 0.29.
        BigDecimal b = BigDecimal.valueOf(fval);
        double f1 = b.setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
        return f1;
    }

    public static Double saveOneBitTwoRound(Double fval) {
        BigDecimal b = BigDecimal.valueOf(fval);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }

    public static Double saveOneBitOneRound(Double num) {
        return Double.parseDouble(String.format(Locale.ROOT, "%.1f", num));
    }

    public static String saveOneBitOne(String fval) {
        // The text is cut to one decimal place, e.g. "3.14" becomes "3.1"; a whole number such as
        // "3" becomes "3.0".
        String[] split = fval.split("\\.");
        String afterPoint = split.length > 1 ? split[1].substring(0, 1) : "0";
        return split[0] + "." + afterPoint;
    }
}
