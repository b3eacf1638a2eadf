// Stands in for LoginService of Alibaba's member SDK (com.ali.auth.third): Taobao sign-in.
package com.ali.auth.third.login;

import android.app.Activity;

import com.ali.auth.third.core.callback.LoginCallback;

public interface LoginService {
    void auth(Activity activity, LoginCallback callback);
}
