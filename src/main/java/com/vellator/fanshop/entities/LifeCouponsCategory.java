package com.vellator.fanshop.entities;

import java.io.Serializable;

/**
 * A life-coupon category of v1/public/couponCategory/list, read by Gson: its id (the typeId the
 * coupon screen is opened with), name and logo. Serializable: the list travels in an Intent.
 */
public class LifeCouponsCategory implements Serializable {

    private int id;
    private String categoryName;
    private String categoryLogo;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }
}
