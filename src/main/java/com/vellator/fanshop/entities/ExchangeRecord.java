/*
 * Holds one exchange record as eight String fields, which fromJson fills from a JSON object, with
 * a plain getter and setter for each.
 */
package com.vellator.fanshop.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecord extends BaseEntity {

    private String account;
    private String awardTypeId;
    private String date;
    private String exPlain;
    private String id;
    private String name;
    private String point;
    private String status;

    @Override
    public boolean fromJson(JSONObject json) {
        // Stays false on null input or on any JSONException, so callers should check the return
        // value before reading the fields.
        boolean isOk = false;
        if (json != null) {
            // getString throws when a key is missing, unlike optString, and the assignments run in
            // order: if "point" is absent, account through name are already overwritten while
            // point and status keep their earlier values.
            try {
                account = json.getString("account");
                awardTypeId = json.getString("awardTypeId");
                date = json.getString("date");
                exPlain = json.getString("exPlain");
                id = json.getString("id");
                name = json.getString("name");
                point = json.getString("point");
                status = json.getString("status");
                isOk = true;
            } catch (JSONException e) {
                // The exception is only printed and not rethrown, so the false return is the only
                // signal callers get.
                e.printStackTrace();
            }
        }
        return isOk;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAwardTypeId() {
        return awardTypeId;
    }

    public void setAwardTypeId(String awardTypeId) {
        this.awardTypeId = awardTypeId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExPlain() {
        return exPlain;
    }

    public void setExPlain(String exPlain) {
        this.exPlain = exPlain;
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

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
