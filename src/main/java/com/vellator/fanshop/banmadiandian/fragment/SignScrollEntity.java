/*
 * Holds a name and a URL, read from the JSON keys "name" and "url" by Gson.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignScrollEntity implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
}
