/*
 * Holds a parsed server reply as a status string plus a list of MsgBean records, with field names
 * that match the JSON keys Gson binds by name. Each MsgBean carries the item fields from the reply
 * and two boolean flags, showManage and chose. Those flags have no annotation and stay false
 * unless the JSON supplies them or a setter changes them.
 */
package com.vellator.fanshop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FootListBean {

    /**
     * Declared as a String, so a numeric status in the JSON still arrives here as text.
     */
    private String status;
    /**
     * Null when the reply has no msg key; an empty JSON array gives an empty list.
     */
    private List<MsgBean> msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    /**
     * One record per element of the msg array. Gson fills it through its fields by reflection, so
     * the getters and setters play no part in parsing.
     */
    public static class MsgBean {

        private int available;
        /**
         * A String here while couponPoint is an int, so a fractional value under backPoint is kept
         * as text, whereas couponPoint must be a whole number.
         */
        private String backPoint;
        private int couponPoint;
        private int groupId;
        private String icon;
        private String id;
        private int isTk;
        private String itemId;
        private int mall;
        /**
         * new is a Java keyword, so the field is named newX and this annotation maps the JSON key
         * new onto it. Renaming the field is harmless, but removing the annotation would leave
         * newX at 0.
         */
        @SerializedName("new")
        private int newX;
        private String openid;
        /**
         * payPoint and srcPoint are doubles, so values like 12.5 keep their fraction.
         */
        private double payPoint;
        private int sale;
        private int size;
        private double srcPoint;
        private String title;
        /**
         * Not annotated and not transient, so Gson both reads and writes it under the key
         * showManage; when the reply lacks that key it stays false.
         */
        private boolean showManage;
        /**
         * Same rule as showManage: bound under the key chose, false by default.
         */
        private boolean chose;

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public String getBackPoint() {
            return backPoint;
        }

        public void setBackPoint(String backPoint) {
            this.backPoint = backPoint;
        }

        public int getCouponPoint() {
            return couponPoint;
        }

        public void setCouponPoint(int couponPoint) {
            this.couponPoint = couponPoint;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsTk() {
            return isTk;
        }

        public void setIsTk(int isTk) {
            this.isTk = isTk;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getMall() {
            return mall;
        }

        public void setMall(int mall) {
            this.mall = mall;
        }

        public int getNewX() {
            return newX;
        }

        public void setNewX(int newX) {
            this.newX = newX;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public double getPayPoint() {
            return payPoint;
        }

        public void setPayPoint(double payPoint) {
            this.payPoint = payPoint;
        }

        public int getSale() {
            return sale;
        }

        public void setSale(int sale) {
            this.sale = sale;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public double getSrcPoint() {
            return srcPoint;
        }

        public void setSrcPoint(double srcPoint) {
            this.srcPoint = srcPoint;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isShowManage() {
            return showManage;
        }

        public void setShowManage(boolean showManage) {
            this.showManage = showManage;
        }

        public boolean isChose() {
            return chose;
        }

        public void setChose(boolean chose) {
            this.chose = chose;
        }
    }
}
