// Replaces Utils of com.blankj:utilcode 1.x (only an AndroidX build is served): the running
// Application, which ToastUtils and AppUtils work with. The app never calls Utils.init, so the
// Application is taken from the process's ActivityThread.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.app.Application;

public final class Utils {

    private Utils() {
    }

    @SuppressLint("PrivateApi")
    public static Application getApp() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the running Application", e);
        }
        throw new IllegalStateException("no Application is running in this process");
    }
}
