package com.vellator.fanshop.entities;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A banner or pushed target: its picture and title, and where a tap leads. type picks the kind of
 * screen ("morning", "hb", "shop", "shop_activity", "out", "taobao", "search_page", ...), url its
 * target (a link, or an id for the id-based types) and urlType how a link opens ("taobao" or web).
 * Serializable: it is kept in the preferences and sent in an Intent.
 */
public class Bannel extends BaseEntity implements Serializable {

    private String pic;
    private String title;
    private String type;
    private String url;
    private String urlType;

    /**
     * Reads "pic", "title", "type", "url" and "urlType"; missing keys give "". Returns false only
     * for a null object.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        pic = json.optString("pic");
        title = json.optString("title");
        type = json.optString("type");
        url = json.optString("url");
        urlType = json.optString("urlType");
        return true;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
