// Stands in for AlibcTradeCallback of the Alibaba Baichuan trade SDK: the result of a trade page
// opened with AlibcTrade.show. Here it is always onFailure: no purchase is ever made.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
