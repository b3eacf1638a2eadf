package com.vellator.fanshop.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts for amounts, prices, rates and counts. Halves round up, except in b and format,
 * which round balances down so that a balance is never shown larger than it is.
 * <ul>
 * <li>a: one decimal, always shown (incomes): 18.25 → "18.3", 10 → "10.0"</li>
 * <li>b: at most two decimals, trailing zeros dropped (balances, rates): 12.5 → "12.5",
 * 3.456 → "3.45", 5 → "5"</li>
 * <li>c: at most two decimals, trailing zeros dropped (prices, coupons): 9.9 → "9.9", 5 → "5",
 * 19.995 → "20"</li>
 * <li>f: two decimals, always shown: 3 → "3.00"</li>
 * <li>getOneDecimal: one decimal, always shown (e.g. sales in 万): 1.2345 → "1.2"</li>
 * <li>getInteger: no decimals: 66.6 → "67"</li>
 * <li>format: two decimals, always shown, rounded down (totals): 7.899 → "7.89"</li>
 * </ul>
 * Digits are always ASCII with '.' as separator, whatever the device locale.
 */
public class DecimalFormatUtil {

    private static DecimalFormatUtil instance;

    private final DecimalFormat oneDecimal = create("0.0", RoundingMode.HALF_UP);
    private final DecimalFormat upToTwoDown = create("0.##", RoundingMode.DOWN);
    private final DecimalFormat upToTwo = create("0.##", RoundingMode.HALF_UP);
    private final DecimalFormat twoDecimals = create("0.00", RoundingMode.HALF_UP);
    private final DecimalFormat twoDecimalsDown = create("0.00", RoundingMode.DOWN);
    private final DecimalFormat integer = create("0", RoundingMode.HALF_UP);

    private DecimalFormatUtil() {
    }

    public static synchronized DecimalFormatUtil getInstanse() {
        if (instance == null) {
            instance = new DecimalFormatUtil();
        }
        return instance;
    }

    private static DecimalFormat create(String pattern, RoundingMode mode) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(mode);
        return format;
    }

    // DecimalFormat is not thread-safe; the instance is shared, so every use is synchronized.
    // The value goes in as the decimal it prints as (0.29, not 0.28999…), so rounding down
    // doesn't lose a cent.
    private static synchronized String apply(DecimalFormat format, double value) {
        String text = Double.isNaN(value) || Double.isInfinite(value)
                ? format.format(value) : format.format(BigDecimal.valueOf(value));
        // a negative value that rounds to zero would read "-0"
        return text.startsWith("-") && isZero(text) ? text.substring(1) : text;
    }

    private static boolean isZero(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '1' && c <= '9') {
                return false;
            }
        }
        return true;
    }

    public String a(double value) {
        return apply(oneDecimal, value);
    }

    public String b(double value) {
        return apply(upToTwoDown, value);
    }

    public String c(double value) {
        return apply(upToTwo, value);
    }

    public String f(double value) {
        return apply(twoDecimals, value);
    }

    public String getOneDecimal(double value) {
        return apply(oneDecimal, value);
    }

    public String getInteger(double value) {
        return apply(integer, value);
    }

    public String format(double value) {
        return apply(twoDecimalsDown, value);
    }
}
