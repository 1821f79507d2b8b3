/*
 * Converts server timestamps in the pattern yyyy-MM-dd HH:mm:ss to epoch milliseconds and turns
 * them into short Chinese relative labels. getFriendlyTimeSpanByNow parses with string2Millis,
 * then picks a label from the span between that time and now. Formats are built on each call, in
 * the default locale and time zone.
 */
package com.ralvomex.xiuyin.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server writes them: "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static DateFormat defaultFormat() {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
    }

    /**
     * Returns -1 when the text cannot be parsed.
     */
    public static long string2Millis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return defaultFormat().parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 刚刚 / x分钟前 / x小时前 / 昨天 / yyyy-MM-dd. Text that is not a time comes back unchanged.
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        long millis = string2Millis(time);
        if (millis == -1) {
            // Unparseable text is returned unchanged, and null becomes an empty string.
            return time == null ? "" : time;
        }
        long now = System.currentTimeMillis();
        long span = now - millis;
        // A span under a minute is 刚刚; this includes future times, whose span is negative. Below
        // an hour the label counts whole minutes, and below a day whole hours, each rounded down,
        // so 119 minutes gives 1小时前.
        if (span < 60 * 1000L) {
            return "刚刚";
        } else if (span < 60 * 60 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        } else if (span < 24 * 60 * 60 * 1000L) {
            return span / (60 * 60 * 1000L) + "小时前";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayStart = cal.getTimeInMillis();
        // A time older than 24 hours but at or after the start of yesterday (local midnight minus
        // a day) is 昨天. Anything earlier shows as a date.
        if (millis >= todayStart - 24 * 60 * 60 * 1000L) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
