/*
 * Serializable product listing record with identity, display, price, sales and seller fields, plus
 * a nested ExtMapBean carrying a second copy of the good rate, gold-seller and seller-type data.
 * Accessors store and return values unchanged. Nothing here copies values between the top-level
 * seller fields and the nested bean, so the two copies can disagree.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;

public class TBGoodEntity implements Serializable {

    private int categoryId;
    /**
     * itemId is a long while categoryId is an int, so item ids beyond the int range fit but
     * category ids do not.
     */
    private long itemId;
    private String itemName;
    private String itemPic;
    private String itemUrl;
    private int itemMonthSellCount;
    /**
     * Prices and the good rate are strings, so any arithmetic or comparison needs parsing by the
     * caller, which must handle empty or non-numeric text.
     */
    private String itemPrice;
    private String itemPromotionPrice;
    private String  itemGoodRate;
    private boolean fromGoldSeller;
    /**
     * The boolean field keeps the is prefix in its name, so its accessors are isIsP4pItem and
     * setIsP4pItem; isGoldSeller in ExtMapBean follows the same pattern.
     */
    private boolean isP4pItem;
    private String fromSellerType;
    /**
     * Null until set, so getExtMap can return null and callers must check it before reading nested
     * values.
     */
    private ExtMapBean extMap;
    /**
     * Defaults to false when never set.
     */
    private boolean doubleTwelve;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public int getItemMonthSellCount() {
        return itemMonthSellCount;
    }

    public void setItemMonthSellCount(int itemMonthSellCount) {
        this.itemMonthSellCount = itemMonthSellCount;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemPromotionPrice() {
        return itemPromotionPrice;
    }

    public void setItemPromotionPrice(String itemPromotionPrice) {
        this.itemPromotionPrice = itemPromotionPrice;
    }

    public String getItemGoodRate() {
        return itemGoodRate;
    }

    public void setItemGoodRate(String itemGoodRate) {
        this.itemGoodRate = itemGoodRate;
    }

    public boolean isFromGoldSeller() {
        return fromGoldSeller;
    }

    public void setFromGoldSeller(boolean fromGoldSeller) {
        this.fromGoldSeller = fromGoldSeller;
    }

    public boolean isIsP4pItem() {
        return isP4pItem;
    }

    public void setIsP4pItem(boolean isP4pItem) {
        this.isP4pItem = isP4pItem;
    }

    public String getFromSellerType() {
        return fromSellerType;
    }

    public void setFromSellerType(String fromSellerType) {
        this.fromSellerType = fromSellerType;
    }

    public ExtMapBean getExtMap() {
        return extMap;
    }

    public void setExtMap(ExtMapBean extMap) {
        this.extMap = extMap;
    }

    public boolean isDoubleTwelve() {
        return doubleTwelve;
    }

    public void setDoubleTwelve(boolean doubleTwelve) {
        this.doubleTwelve = doubleTwelve;
    }

    /**
     * Must be Serializable because TBGoodEntity is: otherwise, Java serialization of a
     * TBGoodEntity with a non-null extMap would throw NotSerializableException.
     */
    public  static  class ExtMapBean implements Serializable {
        /**
         * goodRate : 999
         * isGoldSeller : false
         * sellerType : 2
         */

        private String goodRate;
        private boolean isGoldSeller;
        private String sellerType;

        public String getGoodRate() {
            return goodRate;
        }

        public void setGoodRate(String goodRate) {
            this.goodRate = goodRate;
        }

        public String getSellerType() {
            return sellerType;
        }

        public void setSellerType(String sellerType) {
            this.sellerType = sellerType;
        }

        public boolean isIsGoldSeller() {
            return isGoldSeller;
        }

        public void setIsGoldSeller(boolean isGoldSeller) {
            this.isGoldSeller = isGoldSeller;
        }
    }
}
