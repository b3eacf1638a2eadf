package com.vellator.fanshop.activities.banmadiandian.circle;

import java.io.Serializable;

/**
 * One picture of a circle post, read by Gson: the image, the goods' price after coupon and the
 * goods it opens (shopId is the app's goods id, itemId the shop's item id).
 */
public class PicsBean implements Serializable {

    private String img;
    private String payPoint;
    private long shopId;
    private String itemId;

    public String getImg() {
        return img;
    }

    public String getPayPoint() {
        return payPoint;
    }

    public long getShopId() {
        return shopId;
    }

    public String getItemId() {
        return itemId;
    }
}
