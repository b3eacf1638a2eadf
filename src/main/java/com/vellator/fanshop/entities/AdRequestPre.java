package com.vellator.fanshop.entities;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Reply of v1/public/ad/pre, drawn when the user shakes for a red packet and handed to the result
 * screen in the Intent extra "ad": the ad's id (what a later submit names), its title, picture and
 * link, and the red-packet amount won.
 */
public class AdRequestPre extends BaseEntity implements Serializable {

    private String id;
    private String title;
    private String pic;
    private String url;
    private double point;

    /**
     * Reads "id", "title", "pic", "url" and "point" (missing strings give "", a missing point 0).
     * Returns false only for a null object.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        id = json.optString("id");
        title = json.optString("title");
        pic = json.optString("pic");
        url = json.optString("url");
        point = json.optDouble("point", 0);
        return true;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public double getPoint() {
        return point;
    }
}
