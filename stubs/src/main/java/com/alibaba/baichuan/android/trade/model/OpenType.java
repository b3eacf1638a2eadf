// Stands in for OpenType of the Alibaba Baichuan trade SDK: how a trade page would open.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    /** In the Taobao app. */
    Native
}
