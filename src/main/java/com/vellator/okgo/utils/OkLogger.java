package com.vellator.okgo.utils;

import android.util.Log;

/**
 * Error log of the HTTP layer.
 */
public class OkLogger {

    private static final String TAG = "OkGo";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
