/*
 * Maps one order JSON object into fields through fromJson, which returns true for any non-null
 * object and false for null. Getters and setters then expose each value as stored. Missing numeric
 * keys fall back to library defaults: NaN for award and realPay, and 0 for createDate and state.
 */
package com.vellator.fanshop.entities;

import org.json.JSONObject;

public class DailiOrder extends BaseEntity {
    private  String id;
    private double award;
    private long createDate;
    private String icon;
    private String orderId;
    private double realPay;
    private int state;
    private String referer;// 订单来源
    private String title;// 订单标题

    @Override
    public boolean fromJson(JSONObject jsonObj) {
        if (jsonObj != null) {
            this.id = jsonObj.optString("id");
            this.award = jsonObj.optDouble("award");
            this.createDate = jsonObj.optLong("createDate");
            this.icon = jsonObj.optString("icon");
            String icon1 = this.icon;
            // 相对路径的图标补全为完整地址
            if (!icon1.startsWith("http")&& !icon1.startsWith("https")){
                icon1 = "http://img.alicdn.com/imgextra/"+ icon1;
                this.icon = icon1;
            }
            this.orderId = jsonObj.optString("orderId");
            this.realPay = jsonObj.optDouble("realPay");
            this.state = jsonObj.optInt("state");
            // referer and title become empty strings when their keys are absent.
            this.referer = jsonObj.optString("referer");
            this.title = jsonObj.optString("title");
            return true;
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAward() {
        return award;
    }

    public void setAward(double award) {
        this.award = award;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
