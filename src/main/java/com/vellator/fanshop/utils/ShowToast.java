package com.vellator.fanshop.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.fanshop.TaoApplication;

/**
 * A short toast on the application context, callable from any thread (posted to the main thread
 * when needed). An empty message shows nothing.
 */
public class ShowToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(TaoApplication.appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TaoApplication.appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
