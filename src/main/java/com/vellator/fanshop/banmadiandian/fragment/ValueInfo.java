/*
 * A serializable holder for eight numeric values of a user, including coin, experience and growth
 * figures, a user id, and creation and update times.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import java.io.Serializable;

public class ValueInfo implements Serializable {

    /**
     * A fixed version id keeps saved instances readable after changes to the class, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -9005302825481900114L;
    public long coinAvailable;
    public long coinValue;
    public long createTime;
    public long expLevel;
    public long expValue;
    public long growthValue;
    public long updateTime;
    public long userId;

    /**
     * Prints each field as name=value, in declaration order.
     */
    @Override
    public String toString() {
        return "ValueInfo{" +
                "coinAvailable=" + coinAvailable +
                ", coinValue=" + coinValue +
                ", createTime=" + createTime +
                ", expLevel=" + expLevel +
                ", expValue=" + expValue +
                ", growthValue=" + growthValue +
                ", updateTime=" + updateTime +
                ", userId=" + userId +
                '}';
    }
}
