package com.lormezo.college.alivideoplay;

import java.util.Locale;

/**
 * Player time labels: "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatter {

    /** A time in milliseconds. */
    public static String formatTime(int millis) {
        // Negative times show "00:00". Parts of a second are dropped, so 59,999 gives "00:59".
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // 3,723,000 ms gives "1:02:03". Locale.US keeps the digits ASCII in every locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A time in milliseconds; the same label as {@link #formatTime(int)}. */
    public static String format(int millis) {
        return formatTime(millis);
    }

    /** A video length in milliseconds, as the server gives it; the same label again. */
    public static String formatDuration(int millis) {
        return formatTime(millis);
    }
}
