package com.vellator.fanshop.profile;

import android.app.Activity;
import android.content.Intent;

import com.vellator.fanshop.activities.kotlin.MyHistoryActivity;
import com.vellator.fanshop.constant.URLPath;

/**
 * The browsing history as the profile opens it: the newest list of footprints.
 */
public class MyWatchActivity extends MyHistoryActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyWatchActivity.class));
    }

    @Override
    protected String getListApi() {
        return URLPath.FOOT_NEW;
    }
}
