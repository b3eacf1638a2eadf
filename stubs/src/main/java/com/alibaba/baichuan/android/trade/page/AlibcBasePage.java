// Stands in for AlibcBasePage of the Alibaba Baichuan trade SDK: a trade page to open by its URL.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

    public abstract String getUrl();
}
