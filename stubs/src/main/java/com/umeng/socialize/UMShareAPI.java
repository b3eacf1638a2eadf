// Stands in for UMShareAPI of the Umeng share SDK, which signs in through the WeChat or QQ app.
// No such app is here, so a sign-in completes only with an identity that Java system properties give
// for the platform (stub.wechat.* for WEIXIN, stub.qq.* for QQ): openid (required), unionid, name,
// iconurl, gender. Without openid it fails through the listener. isInstall answers true only when
// stub.<platform>.installed is "true". Results come later on the main thread, as the SDK's do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public final class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return Boolean.parseBoolean(setting(platform, "installed"));
    }

    /** Signs in: onComplete with openid, unionid, screen_name, profile_image_url and gender, or onError. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** The signed-in user's profile, with the same keys as doOauthVerify. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Forgets the sign-in; nothing is kept here, so it always completes. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Results would come back from the platform's app; none is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private void signIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        listener.onStart(platform);
        final String openid = setting(platform, "openid");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openid == null || openid.isEmpty()) {
                    listener.onError(platform, action, new IllegalStateException("no " + platform
                            + " account: set stub." + platform.getSettingName() + ".openid to sign in"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                put(data, "unionid", setting(platform, "unionid"));
                put(data, "screen_name", setting(platform, "name"));
                put(data, "profile_image_url", setting(platform, "iconurl"));
                put(data, "gender", setting(platform, "gender"));
                listener.onComplete(platform, action, data);
            }
        });
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }

    private static String setting(SHARE_MEDIA platform, String name) {
        return System.getProperty("stub." + platform.getSettingName() + "." + name);
    }
}
