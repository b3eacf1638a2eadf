// Stands in for AlibcTradeSDK of the Alibaba Baichuan trade SDK, which needs Alibaba's servers:
// initialisation succeeds (reported later on the main thread, as the SDK does) and the Taoke
// parameters are accepted; nothing is sent.
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public final class AlibcTradeSDK {

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Context context, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void setTaokeParams(AlibcTaokeParams taokeParams) {
    }

    public static void destory() {
    }
}
