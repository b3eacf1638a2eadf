/*
 * Holds one shared string constant, WEB_URL, for use across the app.
 */
package com.vellator.fanshop.banmadiandian.constants;

public class AppConstant {

    public static final String WEB_URL = "webUrl";

}
