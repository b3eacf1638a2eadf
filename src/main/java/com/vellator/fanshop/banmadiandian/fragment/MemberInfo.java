/*
 * Serializable holder for three long values, vip, super vip and growth, with a toString that
 * prints all three under a "TeamMemberInfo" label.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    private static final long serialVersionUID = -7375407926883829046L;
    public long vipValue;
    public long superVipValue;
    public long growthValue;

    @Override
    public String toString() {
        return "TeamMemberInfo{" +
                "vipValue=" + vipValue +
                ", superVipValue=" + superVipValue +
                ", growthValue=" + growthValue +
                '}';
    }
}
