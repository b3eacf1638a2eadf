// Stands in for MemberSDK of Alibaba's member SDK (com.ali.auth.third), which signs in to Taobao
// through the Taobao app or Alibaba's servers. Its LoginService completes only with the user that
// Java system properties give: stub.taobao.openid (required), stub.taobao.nick and
// stub.taobao.avatarurl; without openid it fails through the callback. Results come later on the
// main thread, as the SDK's do.
package com.ali.auth.third.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;

public final class MemberSDK {

    private static final LoginService LOGIN_SERVICE = new LoginService() {
        @Override
        public void auth(Activity activity, final LoginCallback callback) {
            final String openId = System.getProperty("stub.taobao.openid");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (openId == null || openId.isEmpty()) {
                        callback.onFailure(-1, "no Taobao account: set stub.taobao.openid to sign in");
                        return;
                    }
                    Session session = new Session();
                    session.openId = openId;
                    session.nick = System.getProperty("stub.taobao.nick");
                    session.avatarUrl = System.getProperty("stub.taobao.avatarurl");
                    callback.onSuccess(session);
                }
            });
        }
    };

    private MemberSDK() {
    }

    /** The service of the given type; only LoginService is offered. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass == LoginService.class ? (T) LOGIN_SERVICE : null;
    }
}
