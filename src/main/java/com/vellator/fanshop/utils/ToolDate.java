package com.vellator.fanshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of timestamps (milliseconds since 1970, device time zone).
 */
public class ToolDate {

    /** Day key, e.g. "20240307": used as the key of daily flags and compared with the server's bid. */
    public static final String DAY_PATTERN = "yyyyMMdd";

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The day key of the time, e.g. "20240307". */
    public static String getDate(long millis) {
        return format(millis, DAY_PATTERN);
    }

    /** The time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
    public static String getDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** Time of day, e.g. "10:30". */
    public static String getDate4(long millis) {
        return format(millis, "HH:mm");
    }

    /** Date and time to the minute, e.g. "2024-03-07 10:30". */
    public static String getDate5(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /** Date and time to the second, e.g. "2024-03-07 10:30:05". */
    public static String getDate7(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Day of the month, two digits, e.g. "07". */
    public static String getDate8(long millis) {
        return format(millis, "dd");
    }

    /**
     * The start of the day named by a day key (see getDate), or null when the text is empty or not
     * a day key.
     */
    public static Date reverse2Date(String dayKey) {
        if (dayKey == null || dayKey.length() == 0) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(dayKey);
        } catch (ParseException e) {
            return null;
        }
    }
}
