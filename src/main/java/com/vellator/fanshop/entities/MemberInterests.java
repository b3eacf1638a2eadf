package com.vellator.fanshop.entities;

import java.io.Serializable;

/**
 * A member benefit of v1/public/bannerCoupon/list, read by Gson: title, subtitle, its upright
 * picture and the page it opens for members. Serializable: the list travels in an Intent.
 */
public class MemberInterests implements Serializable {

    private String title;
    private String subTitle;
    private String verticalPicUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getVerticalPicUrl() {
        return verticalPicUrl;
    }

    public String getUrl() {
        return url;
    }
}
