// Stands in for KeplerApiManager of JD's Kepler SDK, which needs JD's servers: initialisation succeeds
// (reported later on the main thread, as the SDK does) and does nothing else.
package com.kepler.jd.login;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;

public final class KeplerApiManager {

    private KeplerApiManager() {
    }

    public static void asyncInitSdk(Application application, String appKey, String keySecret,
                                    final AsyncInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
