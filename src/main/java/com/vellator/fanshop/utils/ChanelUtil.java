package com.vellator.fanshop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel ("qudao") the app was built for, read from the application's
 * meta-data "UMENG_CHANNEL" in the manifest.
 */
public class ChanelUtil {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * @return the channel, or "" when the manifest names none
     */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object channel = metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always installed
        }
        return "";
    }
}
