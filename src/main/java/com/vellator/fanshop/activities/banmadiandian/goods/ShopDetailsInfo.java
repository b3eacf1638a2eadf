/*
 * Holds one goods entry from the same-shop list response, filled from JSON. ShopGoodsItemAdapter
 * reads it for display, and ShopDetailsActivity reads the id and itemId it passes to the detail
 * page.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import java.io.Serializable;

public class ShopDetailsInfo implements Serializable {
    public double available;
    public String backPoint;
    public double couponPoint;
    public int groupId;
    public String icon;
    /**
     * A string here, unlike the int id in Goods0Info.ShopListBean, and passed on as is.
     */
    public String id;
    public int isTk;
    public String itemId;
    /**
     * 1 selects the first platform label in ShopGoodsItemAdapter; any other value selects the
     * second.
     */
    public int mall;
    public int newX;
    public double payPoint;
    public int rebateRed;
    public int sale;
    public int size;
    public double srcPoint;
    public String title;
    public int todaySale;

    @Override
    public String toString() {
        return "ShopDetailsInfo{" +
                "available=" + available +
                ", backPoint='" + backPoint + '\'' +
                ", couponPoint=" + couponPoint +
                ", groupId=" + groupId +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", isTk=" + isTk +
                ", itemId='" + itemId + '\'' +
                ", mall=" + mall +
                ", newX=" + newX +
                ", payPoint=" + payPoint +
                ", rebateRed=" + rebateRed +
                ", sale=" + sale +
                ", size=" + size +
                ", srcPoint=" + srcPoint +
                ", title='" + title + '\'' +
                ", todaySale=" + todaySale +
                '}';
    }
}
