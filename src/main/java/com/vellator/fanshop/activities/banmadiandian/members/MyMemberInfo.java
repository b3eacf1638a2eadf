/*
 * One VIP payment record as parsed from the record list response. It is Serializable so a list of
 * records can be passed in an Intent extra.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import java.io.Serializable;

public class MyMemberInfo implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable when the class changes.
     */
    private static final long serialVersionUID = -1261969908855476888L;
    /**
     * isUpgrade : 0
     * payDate : 1525845470000
     * payPoint : 0.01
     */
    public int isUpgrade;
    public long payDate;
    public String payName;
    public double payPoint;

    @Override
    public String toString() {
        return "MyMemberInfo{" +
                "isUpgrade=" + isUpgrade +
                ", payDate='" + payDate + '\'' +
                ", payName='" + payName + '\'' +
                ", payPoint=" + payPoint +
                '}';
    }
}
