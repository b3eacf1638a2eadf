package com.vellator.fanshop.activities.banmadiandian.sign;

import java.io.Serializable;

/**
 * One row of the coin exchange history (v1/users/coin/exchange/list), read by Gson: the coins
 * spent, the yuan received and when (milliseconds, as text or number).
 */
public class GoldenExchangeBean implements Serializable {

    private int coin;
    private String moeny;
    private String createTime;

    public int getCoin() {
        return coin;
    }

    public String getMoeny() {
        return moeny;
    }

    public String getCreateTime() {
        return createTime;
    }
}
