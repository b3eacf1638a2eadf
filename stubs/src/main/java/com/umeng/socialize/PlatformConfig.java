// Stands in for PlatformConfig of the Umeng share SDK: the platforms' app keys are accepted; no
// platform is ever contacted.
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
