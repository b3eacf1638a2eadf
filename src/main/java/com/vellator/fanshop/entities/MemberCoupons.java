package com.vellator.fanshop.entities;

import java.io.Serializable;

/**
 * A member coupon, read by Gson: the category it belongs to (name, logo), its title, short
 * description, detail text, link or picture (couponUrl) and end date as "yyyy-MM-dd".
 */
public class MemberCoupons implements Serializable {

    private String categoryName;
    private String categoryLogo;
    private String couponTitle;
    private String couponDesc;
    private String couponDetail;
    private String couponUrl;
    private String endTime;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponDetail() {
        return couponDetail;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getEndTime() {
        return endTime;
    }
}
