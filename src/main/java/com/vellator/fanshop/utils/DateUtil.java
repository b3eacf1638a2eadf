package com.vellator.fanshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and clock checks on the device's time and time zone.
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Whether a date text (as ToolDate.getDate5 writes it, "yyyy-MM-dd HH:mm", or just
     * "yyyy-MM-dd") falls on today. A text that is not a date is not today.
     */
    public static boolean IsToday(String day) {
        if (day == null || day.length() < 10) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day.substring(0, 10));
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            Calendar now = Calendar.getInstance();
            return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whole days between two times in milliseconds, as a number text; the order of the two
     * doesn't matter. 47 hours give "1", 48 hours give "2".
     */
    public static String getDistanceTime(long time1, long time2) {
        return String.valueOf(Math.abs(time2 - time1) / DAY);
    }

    /**
     * Whether the current time of day lies within [beginHour:beginMin, endHour:endMin], both ends
     * included (to the minute). A scope whose end is before its begin runs over midnight, e.g.
     * (22, 0, 6, 0).
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        if (begin <= end) {
            return current >= begin && current <= end;
        }
        return current >= begin || current <= end;
    }

    /**
     * The time from start to end (milliseconds) as two-digit hours, minutes and seconds:
     * {"01", "05", "09"} for 1 h 5 min 9 s. Hours go past 24 rather than into days; a negative
     * span counts as zero.
     */
    public static String[] getCurrentTime(long start, long end) {
        long seconds = Math.max(0, end - start) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return new String[]{twoDigits(hours), twoDigits(minutes), twoDigits(secs)};
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
