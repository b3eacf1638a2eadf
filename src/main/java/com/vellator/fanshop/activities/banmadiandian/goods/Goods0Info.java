/*
 * Holds the zero-price goods response that Gson fills from JSON for Goods_0_Activity: a countdown
 * value, an isNew flag and the list of goods. Each entry is a ShopListBean whose fields feed
 * Goods0Adapter and the item-click intent. Both classes are Serializable, and their toString
 * output is what the activity logs on success.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Goods0Info implements Serializable {
    private static final long serialVersionUID = -3611515278425968732L;

    /**
     * Passed straight to CountdownView.start; zero makes the activity use a three-day default
     * instead.
     */
    public long timeDiff;
    public String isNew;
    /**
     * When this is null or empty, the activity shows its error view rather than a list.
     */
    public List<ShopListBean> shopList;

    @Override
    public String toString() {
        return "Goods0Info{" +
                "timeDiff=" + timeDiff +
                ", isNew='" + isNew + '\'' +
                ", shopList=" + shopList +
                '}';
    }

    /**
     * Goods0Adapter reads icon, title, srcPoint, sale, payPoint, couponPoint and rebateRed; the
     * activity reads id and itemId.
     */
    public static class ShopListBean implements Serializable {
        public int available;
        public String backPoint;
        public double commissionRate;
        public int couponId;
        public int couponPoint;
        public long end;
        public int groupId;
        public String icon;
        public int id;
        public int isTk;
        public String itemId;
        public String lable;
        public int mall;
        /**
         * new is a Java keyword, so the JSON key "new" is mapped onto newX.
         */
        @SerializedName("new")
        public int newX;
        public String openid;
        public double payPoint;
        public int rebateRed;
        public int sale;
        public int size;
        public double srcPoint;
        public String title;
        public int todaySale;

        /**
         * Reached through Goods0Info.toString, which concatenates shopList and so calls this once
         * per bean.
         */
        @Override
        public String toString() {
            return "ShopListBean{" +
                    "available=" + available +
                    ", backPoint='" + backPoint + '\'' +
                    ", commissionRate=" + commissionRate +
                    ", couponId=" + couponId +
                    ", couponPoint=" + couponPoint +
                    ", end=" + end +
                    ", groupId=" + groupId +
                    ", icon='" + icon + '\'' +
                    ", id=" + id +
                    ", isTk=" + isTk +
                    ", itemId='" + itemId + '\'' +
                    ", lable='" + lable + '\'' +
                    ", mall=" + mall +
                    ", newX=" + newX +
                    ", openid='" + openid + '\'' +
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
}
