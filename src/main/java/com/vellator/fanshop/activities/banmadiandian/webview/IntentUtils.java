package com.vellator.fanshop.activities.banmadiandian.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts screens from any context. A context that is not an Activity (a service, the application)
 * gets FLAG_ACTIVITY_NEW_TASK, which Android requires there.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null, null);
    }

    /**
     * Puts value under key as a string extra; a null or empty key adds no extra.
     */
    public static void openActivity(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        start(context, intent);
    }

    /**
     * Opens url in CommonWebViewActivity, which reads it from "webUrl" and its page title from
     * "title".
     */
    public static void redirectToWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
