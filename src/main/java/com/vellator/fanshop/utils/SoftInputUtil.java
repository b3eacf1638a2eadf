package com.vellator.fanshop.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.vellator.fanshop.TaoApplication;

/**
 * Hides the soft keyboard of a window.
 */
public class SoftInputUtil {

    private static SoftInputUtil instance;

    private SoftInputUtil() {
    }

    public static synchronized SoftInputUtil getInstanse() {
        if (instance == null) {
            instance = new SoftInputUtil();
        }
        return instance;
    }

    /**
     * @param windowToken token of the window that has the keyboard, e.g. the decor view's
     * @param flags       InputMethodManager hide flags (0 for none)
     */
    public boolean hideSoftInput(IBinder windowToken, int flags) {
        InputMethodManager imm = (InputMethodManager) TaoApplication.appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(windowToken, flags);
    }
}
