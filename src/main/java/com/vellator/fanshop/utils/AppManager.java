package com.vellator.fanshop.utils;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy) so that all of them can be finished at once, e.g. before going back to login.
 */
public class AppManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Forgets the activity and finishes it if it is still running. An activity already being
     * destroyed (BaseActivity calls this from onDestroy, also on a configuration change) is only
     * forgotten: finishing it there would end its re-created successor too.
     */
    public static synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
        if (!activity.isFinishing() && !destroyed) {
            activity.finish();
        }
    }

    public static synchronized void finishAllActivity() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
