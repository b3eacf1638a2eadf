/*
 * Serializable model for the home banner data. shop_banner holds banner rows, each with a title, a
 * subtitle and a shopList of goods; home_store holds store entries with links. All fields are
 * public with no logic. Each nested class is also Serializable, so the whole tree can be
 * serialized without a NotSerializableException. The toString methods print every field, including
 * nested lists, for logging.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import java.io.Serializable;
import java.util.List;

public class Home9_9Info implements Serializable {

    /**
     * A fixed id keeps previously serialized instances readable after class edits, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -1310014718872645219L;

    /**
     * Each entry becomes one row in Home9_9Adapter; the first two entries get the special styling
     * and click targets.
     */
    public List<ShopBannerBean> shop_banner;
    public List<HomeStoreBean> home_store;

    @Override
    public String toString() {
        return "Home9_9Info{" +
                "shop_banner=" + shop_banner +
                ", home_store=" + home_store +
                '}';
    }

    /**
     * Flat store entry carrying a category, a picture url, titles, a type and a link url, with no
     * behaviour of its own.
     */
    public static class HomeStoreBean implements Serializable{

        public int categoryId;
        public int isHome;
        public String picUrl;
        public String subTitle;
        public String title;
        public int type;
        public String url;

        @Override
        public String toString() {
            return "HomeStoreBean{" +
                    "categoryId=" + categoryId +
                    ", isHome=" + isHome +
                    ", picUrl='" + picUrl + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * title and subTitle fill tv_title and tv_title2 in Home9_9Adapter, and shopList feeds that
     * row's Home9_9ItemAdapter.
     */
    public static class ShopBannerBean implements Serializable {

        public String subTitle;
        public String title;
        public List<ShopListBean> shopList;

        /**
         * Printing shopList calls each ShopListBean's toString, so a long list makes a long log
         * line.
         */
        @Override
        public String toString() {
            return "ShopBannerBean{" +
                    "subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", shopList=" + shopList +
                    '}';
        }

        /**
         * Of these fields, Home9_9ItemAdapter reads only icon, srcPoint and payPoint; the rest are
         * carried along for serialization and logging.
         */
        public static class ShopListBean implements Serializable {

            public int available;
            public String backPoint;
            public int couponId;
            public int couponPoint;
            public int groupId;
            public String icon;
            public String id;
            public int isTk;
            public String itemId;
            public int mall;
            public String openid;
            /**
             * Displayed through string concatenation, so 9.9 shows as ¥9.9 and a whole value of 10
             * shows as ¥10.0.
             */
            public double payPoint;
            public int rebateRed;
            public double sale;
            public int size;
            public double srcPoint;
            public String title;
            public double todaySale;

            @Override
            public String toString() {
                return "ShopListBean{" +
                        "available=" + available +
                        ", backPoint='" + backPoint + '\'' +
                        ", couponId=" + couponId +
                        ", couponPoint=" + couponPoint +
                        ", groupId=" + groupId +
                        ", icon='" + icon + '\'' +
                        ", id='" + id + '\'' +
                        ", isTk=" + isTk +
                        ", itemId='" + itemId + '\'' +
                        ", mall=" + mall +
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
}
