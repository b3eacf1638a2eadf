// Stands in for AlibcShowParams of the Alibaba Baichuan trade SDK: how AlibcTrade.show would open a page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
