package com.vellator.fanshop.activities.banmadiandian.sign.signview;

import java.util.Calendar;

/**
 * Facts about the current month for the sign-in calendar.
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * Number of days in the current month (28 to 31).
     */
    public static int getCurrentMonthLastDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the 1st of the current month as Calendar numbers it: 1 for Sunday to 7 for
     * Saturday. The calendar starts its weeks on Sunday, so this minus 1 is the count of blank
     * cells before the 1st.
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
