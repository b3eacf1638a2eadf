package com.vellator.fanshop.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded-rectangle backgrounds built in code. Radii and stroke widths are in dp; a stroke width
 * of 0 draws no stroke.
 */
public class DrawableUtil {

    /**
     * A rectangle filled with fillColor, corners rounded by radiusDp, edged by a strokeColor
     * stroke strokeWidthDp wide.
     */
    public static GradientDrawable getGradientDrawable(Context context, float radiusDp, int fillColor,
                                                       float strokeWidthDp, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(dp2px(context, radiusDp));
        if (strokeWidthDp > 0) {
            drawable.setStroke(Math.round(dp2px(context, strokeWidthDp)), strokeColor);
        }
        return drawable;
    }

    /**
     * A shape filled with fillColor whose corners have their own radii: radii holds 8 values in
     * pixels, x/y pairs for top-left, top-right, bottom-right, bottom-left (as
     * GradientDrawable.setCornerRadii). When radii is null every corner gets radiusDp. A stroke
     * strokeWidthDp wide is drawn in the fill colour.
     */
    public static GradientDrawable getGradientDrawable(Context context, float[] radii, float radiusDp,
                                                       int fillColor, float strokeWidthDp, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(fillColor);
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            drawable.setCornerRadius(dp2px(context, radiusDp));
        }
        if (strokeWidthDp > 0) {
            drawable.setStroke(Math.round(dp2px(context, strokeWidthDp)), fillColor);
        }
        return drawable;
    }

    /**
     * A button background: normalColor normally, pressedColor while pressed, both shaped as in
     * getGradientDrawable(context, radiusDp, color, strokeWidthDp, strokeColor).
     */
    public static StateListDrawable getStateListDrawable(Context context, int normalColor, int pressedColor,
                                                         float radiusDp, float strokeWidthDp, int strokeColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                getGradientDrawable(context, radiusDp, pressedColor, strokeWidthDp, strokeColor));
        drawable.addState(new int[]{},
                getGradientDrawable(context, radiusDp, normalColor, strokeWidthDp, strokeColor));
        return drawable;
    }

    private static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
