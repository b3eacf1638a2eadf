// Stands in for AlibcTrade of the Alibaba Baichuan trade SDK, which opens Taobao's trade pages (in
// the Taobao app or a web view): no page opens here and the callback hears onFailure later on the
// main thread. No purchase is ever made.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {

    /** The code reported when the trade page cannot be opened. */
    private static final int PAGE_UNAVAILABLE = -1;

    private AlibcTrade() {
    }

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            final AlibcTradeCallback callback) {
        final String url = page.getUrl();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(PAGE_UNAVAILABLE, "trade page not available: " + url);
            }
        });
    }
}
