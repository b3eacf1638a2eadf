// Stands in for LoginCallback of Alibaba's member SDK (com.ali.auth.third): the result of
// LoginService.auth.
package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
