// Stands in for UTrack of the Umeng push SDK, which reports message statistics to Umeng's servers:
// the reports are accepted and nothing is recorded or sent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public final class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage message) {
    }

    public void trackMsgDismissed(UMessage message) {
    }

    /** The result of an alias operation of PushAgent. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
