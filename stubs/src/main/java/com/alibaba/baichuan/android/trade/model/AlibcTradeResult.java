// Stands in for AlibcTradeResult of the Alibaba Baichuan trade SDK: what a completed trade would
// report to AlibcTradeCallback.onTradeSuccess. No trade completes here, so none is ever made.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTradeResult {
}
