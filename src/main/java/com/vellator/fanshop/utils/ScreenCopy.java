package com.vellator.fanshop.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view (also one that is not on screen, such as a share poster built in code) into a
 * bitmap of a given size.
 */
public class ScreenCopy {

    /** The view laid out at width × height, on a transparent background. */
    public static Bitmap takeScreenShot(View view, int width, int height) {
        return draw(view, width, height, null);
    }

    /** The view laid out at width × height over the background colour (e.g. -1 = white). */
    public static Bitmap takeScreenShot(View view, int width, int height, int backgroundColor) {
        return draw(view, width, height, backgroundColor);
    }

    /**
     * @return the bitmap, or null when the view is missing, the size is empty or memory runs out
     */
    private static Bitmap draw(View view, int width, int height, Integer backgroundColor) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != null) {
            canvas.drawColor(backgroundColor);
        }
        view.draw(canvas);
        return bitmap;
    }
}
