/*
 * Serializable holder for one coin value, kept as a string, with a readable toString.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import java.io.Serializable;

public class CoinInfo implements Serializable {
    public String coin;

    @Override
    public String toString() {
        return "CoinInfo{" +
                "coin='" + coin + '\'' +
                '}';
    }
}
