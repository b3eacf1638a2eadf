/*
 * Serializable record for one month's earnings report, filled from response payloads. It serves
 * both the single next-month estimate in EarningsHistoryActivity and each row of the history list.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import java.io.Serializable;

public class EarningsHistoryInfo implements Serializable {
    private static final long serialVersionUID = -3227073499114733074L;
    public String date;
    public String id;
    /**
     * Boxed Integer, so a missing count stays null and renders as "null" when concatenated.
     */
    public Integer inviteCount;//新增会员
    public Integer normalCount;//普通会员
    public double shopPoint;//自购省赚
    public double totalPoint;//预估总收益
    public String userId;
    public double vipPoint;//分享赚

    @Override
    public String toString() {
        return "EarningsHistoryInfo{" +
                "date='" + date + '\'' +
                ", id=" + id +
                ", inviteCount=" + inviteCount +
                ", normalCount=" + normalCount +
                ", shopPoint=" + shopPoint +
                ", totalPoint=" + totalPoint +
                ", userId=" + userId +
                ", vipPoint=" + vipPoint +
                '}';
    }
}
