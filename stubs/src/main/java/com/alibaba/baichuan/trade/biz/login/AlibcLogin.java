// Stands in for AlibcLogin of the Alibaba Baichuan trade SDK, which signs in to Taobao through the
// Taobao app or Alibaba's servers. Signed in only when the Java system property stub.taobao.openid
// names a user: isLogin() is true then (until logout), and showLogin succeeds; without it showLogin
// fails through the callback. Callbacks come later on the main thread, as the SDK's do.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public final class AlibcLogin {

    /** The code of a successful sign-in or sign-out, and of a sign-in without a user. */
    private static final int SUCCESS = 0;
    private static final int NO_USER = -1;

    private static AlibcLogin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loggedOut;

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return !loggedOut && hasUser();
    }

    public void showLogin(final AlibcLoginCallback callback) {
        final boolean success = hasUser();
        if (success) {
            loggedOut = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(SUCCESS);
                } else {
                    callback.onFailure(NO_USER, "no Taobao account: set stub.taobao.openid to sign in");
                }
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        loggedOut = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(SUCCESS);
            }
        });
    }

    private static boolean hasUser() {
        String openId = System.getProperty("stub.taobao.openid");
        return openId != null && !openId.isEmpty();
    }
}
