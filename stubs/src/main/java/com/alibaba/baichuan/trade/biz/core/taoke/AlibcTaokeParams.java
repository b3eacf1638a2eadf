// Stands in for AlibcTaokeParams of the Alibaba Baichuan trade SDK: the Taoke (affiliate) ids a trade
// would carry. Nothing is sent anywhere here.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    public void setPid(String pid) {
    }

    public void setUnionId(String unionId) {
    }

    public void setSubPid(String subPid) {
    }

    public void setAdzoneid(String adzoneid) {
    }
}
