// Stands in for AlibcTradeInitCallback of the Alibaba Baichuan trade SDK: the result of
// AlibcTradeSDK.asyncInit.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
