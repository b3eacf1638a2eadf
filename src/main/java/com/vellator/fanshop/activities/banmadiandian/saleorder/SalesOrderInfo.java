/*
 * Holds one sales order record as a plain object with public fields. The adapter reads a few of
 * them to draw a row: mall, icon, createDate, taobaoOrderId, realPay, backPoint and state.
 * toString prints every field, in declaration order, for inspection.
 */
package com.vellator.fanshop.activities.banmadiandian.saleorder;

import java.io.Serializable;

public class SalesOrderInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization treating instances as compatible after the
     * class changes, as long as the value stays the same.
     */
    private static final long serialVersionUID = 1408239745104548755L;

    public int amount;
    /**
     * Shown as the amount returned, with a currency suffix, on the tappable tv_return text.
     */
    public double backPoint;
    public String childOrder;
    public double commissionRate;
    /**
     * Passed to ToolDate.getDate5 to build the date shown on the card.
     */
    public long createDate;
    public int extCount;
    /**
     * Image URL loaded into the card's product image; a placeholder is shown while it loads and if
     * it fails.
     */
    public String icon;
    public long id;
    public String ip;
    public int istk;
    public String itemid;
    public long mrDate;
    public String openid;
    public String other;
    public String paiAward;
    public int paiCount;
    public int paiNum;
    public int paiState;
    public int payType;
    public int percent;
    public String pid;
    /**
     * Shown as the amount paid, for example 12.5 is displayed as "付款12.5元".
     */
    public double realPay;
    public int referer;
    public int shopId;
    public String shopMinTitle;
    public String shopTitle;
    public String skuid;
    public int mall; //0 淘宝 1天猫
    public int src;
    public int srcPoint;
    /**
     * Picks the status label: negative values, 2 or 10, 4 or 8, 6, and 7 each have a label; any
     * other value is left unlabelled by the adapter.
     */
    public int state;
    public String taobaoOrderId;
    public long updateDate;
    public String userId;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null string prints
        // as 'null'.
        return "SalesOrderInfo{" +
                "amount=" + amount +
                ", backPoint=" + backPoint +
                ", childOrder='" + childOrder + '\'' +
                ", commissionRate=" + commissionRate +
                ", createDate=" + createDate +
                ", extCount=" + extCount +
                ", icon='" + icon + '\'' +
                ", id=" + id +
                ", ip='" + ip + '\'' +
                ", istk=" + istk +
                ", itemid='" + itemid + '\'' +
                ", mrDate=" + mrDate +
                ", openid='" + openid + '\'' +
                ", other='" + other + '\'' +
                ", paiAward='" + paiAward + '\'' +
                ", paiCount=" + paiCount +
                ", paiNum=" + paiNum +
                ", paiState=" + paiState +
                ", payType=" + payType +
                ", percent=" + percent +
                ", pid='" + pid + '\'' +
                ", realPay=" + realPay +
                ", referer=" + referer +
                ", shopId=" + shopId +
                ", shopMinTitle='" + shopMinTitle + '\'' +
                ", shopTitle='" + shopTitle + '\'' +
                ", skuid='" + skuid + '\'' +
                ", mall=" + mall  +
                ", src=" + src +
                ", srcPoint=" + srcPoint +
                ", state=" + state +
                ", taobaoOrderId='" + taobaoOrderId + '\'' +
                ", updateDate=" + updateDate +
                ", userId='" + userId + '\'' +
                '}';
    }
}
