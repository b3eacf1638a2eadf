package com.vellator.fanshop.api;

/**
 * Parameter of the batch delete of collected goods (v1/shop/hours/batch/delete): the goods ids
 * joined with commas, e.g. "12,34".
 */
public class ShopHoursDeleteApi {

    private final String ids;

    public ShopHoursDeleteApi(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }
}
