// Stands in for PushAgent of the Umeng push SDK, which needs Umeng's servers and native libraries:
// registration succeeds with a device token from the Java system property stub.umeng.devicetoken
// (default "stub-umeng-device-token"), aliases are accepted, and no message ever arrives. Callbacks
// come later on the main thread, as the SDK's do.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PushAgent {

    public static boolean DEBUG;

    private static PushAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String deviceToken = System.getProperty("stub.umeng.devicetoken", "stub-umeng-device-token");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** The service that would receive push messages; none arrive here. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }

    public void onAppStart() {
    }

    public void addAlias(final String alias, String aliasType, final UTrack.ICallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, "alias " + alias + " added");
            }
        });
    }
}
