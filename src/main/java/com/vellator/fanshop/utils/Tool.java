package com.vellator.fanshop.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

/**
 * App-wide helpers: app version, network state, installed apps, the home-screen shortcut, small
 * flag files, request throttling and saving bitmaps.
 */
public class Tool {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Compares dotted version names part by part as numbers: "2.10" is newer than "2.9", "1.0.1" than "1.0". */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether an app with the package name (e.g. "com.taobao.taobao") is installed. */
    public static boolean checkIsAppInstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The kind of the connected network ("WIFI", "MOBILE", …), or "" when the device is offline.
     */
    public static String getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName() == null ? "" : info.getTypeName();
    }

    public static int getStatusBarHeight(Context context) {
        return DevicesUtils.getStatusBarHeight(context);
    }

    /**
     * Asks the launcher for a home-screen shortcut that opens the app, once: the request is noted
     * in the preference "isSetShortcut" (and TaoApplication.isSetShortcut), which the start
     * screens check before calling this.
     */
    public static void addShortcut(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            launch.setAction(Intent.ACTION_MAIN);
            ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "app_shortcut")
                    .setShortLabel(context.getString(R.string.app_name))
                    .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                    .setIntent(launch)
                    .build();
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        }
        TaoApplication.isSetShortcut = true;
        TaoApplication.preferences.edit().putBoolean("isSetShortcut", true).apply();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Empty also when the text is the word "null" (as JSON writers print a missing value). */
    public static boolean isEmptyNull(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }

    /** Whether the app's private file of that name exists (used as a one-time flag). */
    public static boolean isFileExist(String fileName) {
        return new File(TaoApplication.appContext.getFilesDir(), fileName).exists();
    }

    /**
     * Writes the text into the app's private file of that name, appended or replacing it.
     *
     * @return whether it was written
     */
    public static boolean WriteStringToFile(String fileName, String content, boolean append) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(TaoApplication.appContext.getFilesDir(), fileName), append);
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Throttles a refresh: true when at least intervalMillis have passed since the last time this
     * returned true for the key (or it never did), and then notes now under the key. Setting the
     * preference long of the key to 0 forces the next call to return true.
     */
    public static boolean isTimingToGet(String key, long intervalMillis) {
        long now = System.currentTimeMillis();
        long last = TaoApplication.getSpLong(key);
        if (last == 0 || now - last >= intervalMillis || now < last) {
            TaoApplication.setSpLong(key, now);
            return true;
        }
        return false;
    }

    /**
     * The text with each occurrence of path enlarged by the factor (e.g. 2.0f doubles the amount
     * in "获得5.0元").
     */
    public static Spannable increaseFontSizeForPath(Spannable text, String path, float factor) {
        SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        String plain = result.toString();
        int from = plain.indexOf(path);
        while (from >= 0) {
            result.setSpan(new RelativeSizeSpan(factor), from, from + path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = plain.indexOf(path, from + path.length());
        }
        return result;
    }

    /**
     * Saves the bitmap as SDPATH/dirName/fileName. A name ending in .jpg or .jpeg is written as
     * JPEG at the quality; any other as PNG, and a name without extension gets ".png"
     * ("3f2a…" → "3f2a….png").
     *
     * @return the file, or null when it could not be written
     */
    public static File saveMyBitmap(String fileName, String dirName, Bitmap bitmap, int quality) {
        File dir = new File(Constants.SDPATH + dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = fileName.contains(".") ? fileName : fileName + ".png";
        File file = new File(dir, name);
        return write(file, bitmap, quality) ? file : null;
    }

    /**
     * Saves the bitmap as a JPEG named name + ".jpg" into the public Pictures folder, where the
     * gallery shows it, and toasts the outcome.
     *
     * @return the file, or null when it could not be written
     */
    public static File saveMyBitmapToPic(String name, Bitmap bitmap, int quality) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name + ".jpg");
        if ((!dir.exists() && !dir.mkdirs()) || !write(file, bitmap, quality)) {
            ShowToast.show("保存失败");
            return null;
        }
        TaoApplication.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ShowToast.show("图片已保存到相册");
        return file;
    }

    private static boolean write(File file, Bitmap bitmap, int quality) {
        String lower = file.getName().toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
