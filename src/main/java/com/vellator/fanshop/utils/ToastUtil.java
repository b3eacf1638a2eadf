package com.vellator.fanshop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Reuses one Toast, so a new message replaces the one on screen instead of queueing behind it.
 * reset() drops it (BaseActivity calls it when an activity is destroyed).
 */
public class ToastUtil {

    private static Toast sToast;

    public static Toast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        return sToast;
    }

    public static void reset() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
