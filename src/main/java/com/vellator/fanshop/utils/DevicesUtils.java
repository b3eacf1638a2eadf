package com.vellator.fanshop.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with login and registration. A value the device doesn't give (no phone, no
 * permission, no Wi-Fi) is "", never null, since request maps refuse null values.
 */
public class DevicesUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getDeviceId());
        } catch (SecurityException e) {
            // READ_PHONE_STATE refused, or Android 10+ which keeps the IMEI from apps
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Maker and model, e.g. "Xiaomi MI 8". */
    public static String getPhoneModel(Context context) {
        return nonNull(Build.MANUFACTURER) + " " + nonNull(Build.MODEL);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The name of the connected Wi-Fi network without quotes, or "" when there is none. */
    public static String getWifiSsid(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Height of the status bar in pixels, 0 when the system doesn't say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
