/*
 * Holds one record with an id, a creation time, two point amounts and an int sign-in status,
 * filled from JSON by fromJson and exposed through getters and setters.
 */
package com.vellator.fanshop.entities;

import org.json.JSONObject;

public class ZhanjiObj extends BaseEntity {

    private String id;
    private long createDate;
    private double point;
    private double awardPoint;
    private int isSigin;// 签到状态


    /**
     * Reads five keys from a non-null object and returns true; missing doubles become NaN, missing
     * ints and longs 0. A null argument returns the base class result.
     */
    @Override
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            awardPoint = jsonObject.optDouble("awardPoint");
            createDate = jsonObject.optLong("createDate");
            id = jsonObject.optString("id");
            isSigin = jsonObject.optInt("isSigin");
            point = jsonObject.optDouble("point");

            return true;
        }
        return super.fromJson(jsonObject);
    }

    public double getAwardPoint() {
        return awardPoint;
    }

    public void setAwardPoint(double awardPoint) {
        this.awardPoint = awardPoint;
    }


    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsSigin() {
        return isSigin;
    }

    public void setIsSigin(int isSigin) {
        this.isSigin = isSigin;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }
}
