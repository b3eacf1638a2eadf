package com.vellator.fanshop.entities;

import java.util.List;

/**
 * The item_info part of a goods detail reply, filled by GoodsDesc: sale flag, picture list, start
 * time, subtitle and title.
 */
public class Item_info {

    private String in_sale;
    private List<String> pics;
    private String start;
    private String sub_title;
    private String title;

    public void setIn_sale(String in_sale) {
        this.in_sale = in_sale;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
