package com.vellator.fanshop.entities;

import org.json.JSONObject;

/**
 * One collected goods of v1/shop/hours/list. The list uses the keys of the newer hours list
 * (ShopHoursListBean): "id" is the app's goods id, kept here as shopId (it keys the collected flag
 * and the delete call), and "itemId" is the shop's item id, kept here as id.
 */
public class Collection extends BaseEntity {

    private String shopId;
    private String id;
    private String title;
    private String icon;
    private double payPoint;

    /**
     * Reads "id", "itemId", "title", "icon" and "payPoint". Returns false only for a null object.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        shopId = json.optString("id");
        id = json.optString("itemId");
        title = json.optString("title");
        icon = json.optString("icon");
        payPoint = json.optDouble("payPoint", 0);
        return true;
    }

    public String getShopId() {
        return shopId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public double getPayPoint() {
        return payPoint;
    }
}
