/*
 * Serializable holder for one point amount, printed by toString as EarningsWaitPointInfo{point=…}.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import java.io.Serializable;

public class EarningsWaitPointInfo implements Serializable {
    private static final long serialVersionUID = -5513517155166562628L;

    public double point;

    @Override
    public String toString() {
        return "EarningsWaitPointInfo{" +
                "point=" + point +
                '}';
    }
}
