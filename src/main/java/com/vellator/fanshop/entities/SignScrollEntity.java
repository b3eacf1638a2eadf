/*
 * Gson-mapped sign-in banner entry whose public name and url fields are filled from the JSON keys
 * of the same names.
 */
package com.vellator.fanshop.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 签到banner*/
public class SignScrollEntity implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;

}
