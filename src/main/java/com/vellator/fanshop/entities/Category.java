package com.vellator.fanshop.entities;

import java.io.Serializable;

/**
 * A goods category as the home screens show it: id, name and its picture (url and pic both hold
 * the picture address; CategoryHome fills both).
 */
public class Category implements Serializable {

    private String id;
    private String name;
    private String url;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
