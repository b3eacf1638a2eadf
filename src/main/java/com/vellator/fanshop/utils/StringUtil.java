package com.vellator.fanshop.utils;

import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtil {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    // a '%' that doesn't start a %XX escape
    private static final Pattern LONE_PERCENT = Pattern.compile("%(?![0-9a-fA-F]{2})");

    /**
     * The price line put before a shared goods title, e.g. "【券后价¥9.9 原价¥19.9】".
     */
    public static String getShareGoodsTitle(String discountPrice, String originalPrice) {
        return "【券后价¥" + discountPrice + " 原价¥" + originalPrice + "】";
    }

    /** Whether the text holds a Chinese character. */
    public static boolean isContainChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** The text with every Chinese character removed. */
    public static String filterChinese(String text) {
        return text == null ? null : CHINESE.matcher(text).replaceAll("");
    }

    /**
     * Escapes each '%' that doesn't begin a %XX escape as "%25", so that URLDecoder can decode a
     * text that mixes escapes with plain percent signs ("100%%E5%A5%BD" → "100%25%E5%A5%BD").
     */
    public static String convertPercent(String text) {
        return text == null ? null : LONE_PERCENT.matcher(text).replaceAll("%25");
    }
}
