package com.vellator.fanshop.api;

/**
 * Parameters of the collect-list request (v1/shop/hours/newList): user id, token and os ("0" for
 * Android). Null stands for a value the user does not have.
 */
public class ShopHoursListApi {

    private final String userId;
    private final String token;
    private final String os;

    public ShopHoursListApi(String userId, String token, String os) {
        this.userId = userId;
        this.token = token;
        this.os = os;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getOs() {
        return os;
    }
}
