package com.lormezo.college.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them.
 */
public class DateUtil {

    /**
     * A new SimpleDateFormat each call, because instances are not thread-safe. Locale.CHINA fixes
     * the digits and field names whatever the device language.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A greeting for the time of day: 上午好 before noon, 下午好 after.
     */
    public static String getAmOrPmTime() {
        // AM runs from 00:00 to 11:59, so noon itself already gives 下午好.
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "上午好" : "下午好";
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text is not such a date.
     */
    public static Date getDateByDateTimeFormat(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Parsing reads from the start and ignores trailing text, so "2020-01-02 03:04:05xyz"
            // still parses.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateFormat(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getDateTimeFromMillis(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /**
     * A duration in milliseconds as H:mm:ss, e.g. 3723000 gives 1:02:03.
     */
    public static String getFromMillisecond(long millis) {
        // Integer division drops the leftover milliseconds, so 3723999 also gives 1:02:03. Hours
        // do not wrap at 24.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Time left in milliseconds as mm分ss秒, e.g. 65000 gives 01分05秒.
     */
    public static String getTimeFromMillisecond(long millis) {
        // Minutes do not wrap at 60, so 3723000 gives 62分03秒.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /**
     * A chat time: HH:mm today, 昨天 HH:mm yesterday, MM-dd HH:mm this year, else yyyy-MM-dd.
     */
    public static String getNewChatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = new Date(millis);
        // The year is compared first, so a time on 31 December seen on 1 January shows the full
        // date, not 昨天.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", date);
        }
        // Counts calendar days, not 24-hour spans: 23:59 yesterday is one day back at 00:01 today.
        // A future time gives a negative count and shows as MM-dd HH:mm.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        return format("MM-dd HH:mm", date);
    }

    /**
     * How long ago the date was: 刚刚, N分钟前, N小时前, N天前, or the date itself after 30 days.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        // A future date gives a negative diff, which is below a minute and shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            // Whole units only, e.g. 119 minutes gives 1小时前.
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return format("yyyy-MM-dd", date);
    }
}
