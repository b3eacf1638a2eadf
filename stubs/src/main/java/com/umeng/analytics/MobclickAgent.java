// Stands in for MobclickAgent of Umeng analytics (com.umeng.analytics), which reports to Umeng's
// servers (and whose served build lacks UMAnalyticsConfig): every call is accepted and nothing is
// recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** The analytics set-up: app key, channel, scenario and crash reporting. */
    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType type, boolean isCrashEnable) {
        }
    }
}
