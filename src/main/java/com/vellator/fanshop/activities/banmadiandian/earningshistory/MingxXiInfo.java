/*
 * One team earnings detail entry. date is a long handed to ToolDate.getDate5 for display, and the
 * sign of point selects the prefix and colour in MingXiAdapter.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import java.io.Serializable;

public class MingxXiInfo implements Serializable {
    private static final long serialVersionUID = 5492161087947285774L;

    public long date;
    public String name;
    public double point;
    public String userId;

    @Override
    public String toString() {
        return "MingxXiInfo{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", point=" + point +
                ", userId='" + userId + '\'' +
                '}';
    }
}
