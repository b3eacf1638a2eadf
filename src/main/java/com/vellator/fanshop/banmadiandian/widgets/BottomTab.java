package com.vellator.fanshop.banmadiandian.widgets;

/**
 * One entry of a BottomTabLayout: title, title colour (a colour resource), icon URL and the link
 * the entry opens.
 */
public class BottomTab {

    private String title;
    private int unSelectColor;
    private String iconUrl;
    private String urlLink;

    public BottomTab(String title, int unSelectColor, String iconUrl) {
        this.title = title;
        this.unSelectColor = unSelectColor;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnSelectColor() {
        return unSelectColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
