package com.vellator.fanshop.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Unit conversion on the screen density and screen measures.
 */
public class DisplayUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    /** pixels to dp, rounded to the nearest dp. */
    public static int px2dip(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The view's bounds on the screen: {left, top, right, bottom}.
     */
    public static int[] getLocation(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new int[]{xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight()};
    }
}
