// Replaces ImmersionBar of com.gyf.barlibrary (gyf-dev/ImmersionBar 2.x, not served): sets the status
// and navigation bar colours, the status bar's dark-font flag and the soft input mode on an activity's
// window. Without fitsSystemWindows(true) the layout runs under a see-through status bar and the
// titleBar view is lengthened by the status bar's height.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    /** One bar configuration per activity, so that with(activity) finds the settings made before. */
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    /** Weak, as the map's keys are: the map must not keep a finished activity alive. */
    private final WeakReference<Activity> activity;
    private boolean fits;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean keyboardEnable;
    private View titleBar;
    private View extendedTitleBar;

    private ImmersionBar(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /** true: the content starts below the status bar; false: it runs under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity.get(), statusBarColor);
        return this;
    }

    /** A colour such as "#FF151616". */
    public ImmersionBar statusBarColor(String statusBarColor) {
        this.statusBarColor = Color.parseColor(statusBarColor);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = ContextCompat.getColor(activity.get(), navigationBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status bar icons. Where the system has none (before Android 6), the status bar colour is
     * darkened by alpha instead, so that the light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, @FloatRange(from = 0f, to = 1f) float alpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    /** Resizes the window for the soft keyboard, so that inputs at the bottom stay visible. */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** The view at the top of the layout that is lengthened to run under the status bar. */
    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        Activity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fits) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        int color = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = blendWithBlack(color, darkFontAlpha);
            }
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(color);
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Once per view: init() may run again for the same activity.
        if (titleBar != null && !fits && titleBar != extendedTitleBar) {
            extendTitleBar(activity, titleBar);
            extendedTitleBar = titleBar;
        }
    }

    /** Forgets this activity's settings (the activity is going away). */
    public void destroy() {
        BARS.remove(activity.get());
    }

    private void extendTitleBar(Activity activity, View view) {
        int statusBarHeight = statusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
