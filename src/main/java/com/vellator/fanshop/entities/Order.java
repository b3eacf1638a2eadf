/*
 * Holds one order record, including a nested award block, and fills itself from a JSON object in
 * fromJson, which overrides the BaseEntity hook. fromJson reads every key with the org.json opt
 * accessors, so a missing key leaves an empty string, 0, or NaN for the double fields rather than
 * throwing. The remaining methods are plain accessors that store and return values unchanged,
 * without the icon rewriting or award parsing that fromJson performs.
 */
package com.vellator.fanshop.entities;

import org.json.JSONObject;

public class Order extends BaseEntity {

	/**
	 * Possible values for paiState, in order start, running and ended; fromJson stores whatever
	 * integer arrives without checking it against these.
	 */
	public static final int PAI_STATE_START = 0;

	public static final int PAI_STATE_RUN = 1;

	public static final int PAI_STATE_END = 10;

	private String id;
	private String amount;
	private double backPoint;
	private String commissionRate;
	private long createDate;
	private String extCount;
	private String icon;
	private String istk;
	private String itemid;
	private String payType;
	private double realPay;
	private String shopId;
	private String shopTitle;
	private String skuid;
	private String state;
	private String taobaoOrderId;
	private String userId;
	private String openid;
	private String maxBackPoint;
	private int paiState;
	/**
	 * paiAwardAvailable, paiAwardSave and paiAwardRate are written only when the paiAward block
	 * parses and contains available; otherwise they keep their earlier values, which are 0 on a
	 * fresh instance.
	 */
	private double paiAwardAvailable;
	private double paiAwardSave;
	private double paiAwardRate;
	private int paiCount;
	private boolean hasPaiAward;

	/**
	 * Returns false only for a null argument; any non-null object, even an empty one, returns true
	 * and overwrites every scalar field.
	 */
	@Override
	public boolean fromJson(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			amount = json.optString("amount");
			// optDouble returns NaN, not 0, when backPoint or realPay is absent or not numeric, so
			// comparisons on these fields can meet NaN.
			backPoint = json.optDouble("backPoint");
			maxBackPoint = json.optString("maxBackPoint");
			commissionRate = json.optString("commissionRate");
			createDate = json.optLong("createDate");
			extCount = json.optString("extCount");
			icon = json.optString("icon");
			// relative icon paths are served from the image CDN
			if (!icon.startsWith("http") && !icon.startsWith("https")) {
				// Any value starting with http, which also covers https, is kept; everything else,
				// including an empty string, gets the prefix, so an icon of a/b.jpg becomes the
				// CDN directory followed by a/b.jpg.
				icon = "http://img.alicdn.com/imgextra/" + icon;
			}
			istk = json.optString("istk");
			itemid = json.optString("itemid");
			payType = json.optString("payType");
			realPay = json.optDouble("realPay");
			shopId = json.optString("shopId");
			shopTitle = json.optString("shopTitle");
			skuid = json.optString("skuid");
			state = json.optString("state");
			taobaoOrderId = json.optString("taobaoOrderId");
			userId = json.optString("userId");
			openid = json.optString("openid");
			paiState = json.optInt("paiState");
			paiCount = json.optInt("paiCount");
			if (json.has("paiAward")) {
				try {
					// Reading the value with optString and reparsing accepts both a nested object
					// and a JSON-encoded string; a string that is not a JSON object makes the
					// constructor throw, which the catch turns into hasPaiAward false.
					JSONObject pai = new JSONObject(json.optString("paiAward"));
					if (pai.has("available")) {
						hasPaiAward = true;
						paiAwardAvailable = pai.optDouble("available");
						// The three award numbers come from the keys available, fanli_available
						// and mr; if either of the last two is missing, its field becomes NaN.
						paiAwardSave = pai.optDouble("fanli_available");
						paiAwardRate = pai.optDouble("mr");
					} else {
						hasPaiAward = false;
					}
				} catch (Exception e) {
					hasPaiAward = false;
				}
			} else {
				hasPaiAward = false;
			}
		} else {
			return false;
		}
		return true;
	}

	public String getMaxBackPoint() {
		return maxBackPoint;
	}

	public void setMaxBackPoint(String maxBackPoint) {
		this.maxBackPoint = maxBackPoint;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public double getBackPoint() {
		return backPoint;
	}

	public void setBackPoint(double backPoint) {
		this.backPoint = backPoint;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getExtCount() {
		return extCount;
	}

	public void setExtCount(String extCount) {
		this.extCount = extCount;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		// Stores the icon as given, skipping the relative-path prefixing that fromJson applies.
		this.icon = icon;
	}

	public String getIstk() {
		return istk;
	}

	public void setIstk(String istk) {
		this.istk = istk;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public double getRealPay() {
		return realPay;
	}

	public void setRealPay(double realPay) {
		this.realPay = realPay;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getSkuid() {
		return skuid;
	}

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTaobaoOrderId() {
		return taobaoOrderId;
	}

	public void setTaobaoOrderId(String taobaoOrderId) {
		this.taobaoOrderId = taobaoOrderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getPaiState() {
		return paiState;
	}

	public void setPaiState(int paiState) {
		this.paiState = paiState;
	}

	public double getPaiAwardAvailable() {
		return paiAwardAvailable;
	}

	public void setPaiAwardAvailable(double paiAwardAvailable) {
		this.paiAwardAvailable = paiAwardAvailable;
	}

	public double getPaiAwardSave() {
		return paiAwardSave;
	}

	public void setPaiAwardSave(double paiAwardSave) {
		this.paiAwardSave = paiAwardSave;
	}

	public double getPaiAwardRate() {
		return paiAwardRate;
	}

	public void setPaiAwardRate(double paiAwardRate) {
		this.paiAwardRate = paiAwardRate;
	}

	public int getPaiCount() {
		return paiCount;
	}

	public void setPaiCount(int paiCount) {
		this.paiCount = paiCount;
	}

	public boolean isHasPaiAward() {
		return hasPaiAward;
	}

	public void setHasPaiAward(boolean hasPaiAward) {
		this.hasPaiAward = hasPaiAward;
	}
}
