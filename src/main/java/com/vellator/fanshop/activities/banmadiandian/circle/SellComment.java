package com.vellator.fanshop.activities.banmadiandian.circle;

import java.io.Serializable;

/**
 * One comment under a circle post, read by Gson: who wrote it and its text (may hold <br> tags).
 */
public class SellComment implements Serializable {

    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
