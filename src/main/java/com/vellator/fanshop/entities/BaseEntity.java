/*
 * Default JSON hooks for entities: toJson gives an empty object, and both fromJson overloads
 * return false.
 */
package com.vellator.fanshop.entities;

import android.content.Context;

import org.json.JSONObject;

public class BaseEntity {
    public String toJson() {
        return "{}";
    }
    public boolean fromJson(JSONObject json) {
        return false;
    }
    public boolean fromJson(Context context, JSONObject json) {
        return false;
    }
}
