/*
 * Holds one entry read from an org.json object by the overridden fromJson, with getters and
 * setters for each field. colorRgb is required; the other keys fall back to defaults when missing.
 */
package com.vellator.fanshop.bean;

import com.vellator.fanshop.entities.BaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class RankTab extends BaseEntity implements Serializable {

	private String colorRgb;

	private String pic;

	private String picPress;

	private String title;

	private int type;

	private int weight;

	@Override
	public boolean fromJson(JSONObject obj) {
		try {

			if (obj == null) {
				return false;
			}

			// getString throws when colorRgb is absent, sending control to the catch and a false
			// result. It runs first, so a failure leaves every field unchanged.
			colorRgb = obj.getString("colorRgb");
			// optString yields "" and optInt yields 0 for a missing key, so {"colorRgb":"x"} alone
			// gives title "" and weight 0.
			pic = obj.optString("pic");
			picPress = obj.optString("picPress");
			title = obj.optString("title");
			type = obj.optInt("type");
			weight = obj.optInt("weight");

			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	public String getColorRgb() {
		return colorRgb;
	}

	public void setColorRgb(String colorRgb) {
		this.colorRgb = colorRgb;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicPress() {
		return picPress;
	}

	public void setPicPress(String picPress) {
		this.picPress = picPress;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

}
