/*
 * Describes one goods item that fromJson fills from a server JSON object, with accessors for each
 * field and a toString that prints them. fromJson uses only opt reads, so it never throws on
 * missing or mistyped keys and returns false only for null input. Absent String keys become "",
 * absent int keys 0 and absent double keys NaN. Some JSON keys land in fields with other names:
 * "sale" goes to monthSale and "new" goes to isnew. The long field sale is never set by fromJson
 * and is left out of toString.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;

import org.json.JSONObject;

public class NewGoods extends BaseEntity implements Serializable{
    private String id;
    private String name;
    private String icon; //图片
    /**
     * This and the other double fields become NaN, not 0, when the key is absent or not numeric,
     * so arithmetic and comparisons on them need an isNaN check.
     */
    private double srcPoint;//原价
    private double backPoint;//返积分
    private double payPoint;//购买价
    private double rebateRed; // 返红包
    private double upPoint;
    private String paiPoint;
    private String promotePoint;
    private String available;
    private String openid;
    private String itemId;
    private String taobaoPid;
    private String taobaoPidUrl;
    private String commissionRate;// 佣金
    private double couponPoint;
    private String zan;
    /**
     * Not read from JSON: it holds only what setSale stores, and 0 by default.
     */
    private long sale; //月销量
    private String limitOrderNum;
    private String title;
    private String currentHour;
    private String today;
    private int mall;
    private String postFree;
    private String robCount;//抢购总数

    private int monthSale;//月销量
    private int size;//热门商品中的月销量
    private int groupId;

    public long getSale() {
        return sale;
    }

    public void setSale(long sale) {
        this.sale = sale;
    }

    /**
     * 从服务器端返回的Json数据解析到实体类中
     */
    @Override
    public boolean fromJson(JSONObject json) {
        boolean isOk = false;
        // Null input returns false and leaves every field unchanged.
        if (json != null) {
            id = json.optString("id");
            name = json.optString("name");
            icon = json.optString("icon");
            // optDouble also parses numeric strings, so "12.5" and 12.5 both give 12.5, while a
            // value like "abc" gives NaN.
            srcPoint = json.optDouble("srcPoint");
            backPoint = json.optDouble("backPoint");
            payPoint = json.optDouble("payPoint");
            rebateRed = json.optDouble("rebateRed");
            upPoint = json.optDouble("upPoint");
            paiPoint = json.optString("paiPoint");
            promotePoint = json.optString("promotePoint");
            available = json.optString("available");
            openid = json.optString("openid");
            itemId = json.optString("itemId");
            taobaoPid = json.optString("taobaoPid");
            taobaoPidUrl = json.optString("taobaoPidUrl");
            commissionRate = json.optString("commissionRate");
            couponPoint = json.optDouble("couponPoint");
            zan = json.optString("zan");
            limitOrderNum = json.optString("limitOrderNum");
            title = json.optString("title");
            currentHour = json.optString("currentHour");
            today = json.optString("today");
            // optInt truncates doubles and parses numeric strings, so 3.9 gives 3, and anything it
            // cannot parse gives 0.
            mall = json.optInt("mall");
            postFree = json.optString("postFree");
            robCount = json.optString("robCount");

            // The JSON key "sale" fills monthSale, not the long sale field.
            monthSale = json.optInt("sale");
            size = json.optInt("size");
            groupId = json.optInt("groupId");
            // The JSON key is "new", and its int value goes to isnew, which is declared at the end
            // of the class.
            isnew = json.optInt("new");
            // Reached on every non-null input, because none of the opt reads can fail.
            isOk = true;
        }
        return isOk;
    }

    public double getUpPoint() {
        return upPoint;
    }

    public void setUpPoint(double upPoint) {
        this.upPoint = upPoint;
    }

    public double getRebateRed() {
        return rebateRed;
    }

    public void setRebateRed(double rebateRed) {
        this.rebateRed = rebateRed;
    }

    public String getRobCount() {
        return robCount;
    }

    public void setRobCount(String robCount) {
        this.robCount = robCount;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getSrcPoint() {
        return srcPoint;
    }

    public void setSrcPoint(double srcPoint) {
        this.srcPoint = srcPoint;
    }

    public double getBackPoint() {
        return backPoint;
    }

    public void setBackPoint(double backPoint) {
        this.backPoint = backPoint;
    }

    public double getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(double payPoint) {
        this.payPoint = payPoint;
    }

    public String getPaiPoint() {
        return paiPoint;
    }

    public void setPaiPoint(String paiPoint) {
        this.paiPoint = paiPoint;
    }

    public String getPromotePoint() {
        return promotePoint;
    }

    public void setPromotePoint(String promotePoint) {
        this.promotePoint = promotePoint;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * The accessors use the spelling itemid while the field and JSON key are itemId, so bean tools
     * that derive property names from accessors see "itemid".
     */
    public String getItemid() {
        return itemId;
    }

    public void setItemid(String itemid) {
        this.itemId = itemid;
    }

    public String getTaobaoPid() {
        return taobaoPid;
    }

    public void setTaobaoPid(String taobaoPid) {
        this.taobaoPid = taobaoPid;
    }

    public String getTaobaoPidUrl() {
        return taobaoPidUrl;
    }

    public void setTaobaoPidUrl(String taobaoPidUrl) {
        this.taobaoPidUrl = taobaoPidUrl;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public double getCouponPoint() {
        return couponPoint;
    }

    public void setCouponPoint(double couponPoint) {
        this.couponPoint = couponPoint;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getLimitOrderNum() {
        return limitOrderNum;
    }

    public void setLimitOrderNum(String limitOrderNum) {
        this.limitOrderNum = limitOrderNum;
    }

    public int getMall() {
        return mall;
    }

    public void setMall(int mall) {
        this.mall = mall;
    }

    public String getPostFree() {
        return postFree;
    }

    public void setPostFree(String postFree) {
        this.postFree = postFree;
    }

    public int getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(int monthSale) {
        this.monthSale = monthSale;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Prints every field except sale, and shows the itemId field under the label itemid.
     */
    @Override
    public String toString() {
        return "NewGoods{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", srcPoint=" + srcPoint +
                ", backPoint=" + backPoint +
                ", payPoint=" + payPoint +
                ", rebateRed=" + rebateRed +
                ", upPoint=" + upPoint +
                ", paiPoint='" + paiPoint + '\'' +
                ", promotePoint='" + promotePoint + '\'' +
                ", available='" + available + '\'' +
                ", openid='" + openid + '\'' +
                ", itemid='" + itemId + '\'' +
                ", taobaoPid='" + taobaoPid + '\'' +
                ", taobaoPidUrl='" + taobaoPidUrl + '\'' +
                ", commissionRate='" + commissionRate + '\'' +
                ", couponPoint=" + couponPoint +
                ", zan='" + zan + '\'' +
                ", limitOrderNum='" + limitOrderNum + '\'' +
                ", title='" + title + '\'' +
                ", currentHour='" + currentHour + '\'' +
                ", today='" + today + '\'' +
                ", mall=" + mall +
                ", postFree='" + postFree + '\'' +
                ", robCount='" + robCount + '\'' +
                ", monthSale=" + monthSale +
                ", size=" + size +
                ", groupId=" + groupId +
                ", isnew=" + isnew +
                '}';
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    /**
     * Declared after its accessors, which Java allows; it stays 0 until fromJson or setIsnew sets
     * it.
     */
    private int isnew;

}
