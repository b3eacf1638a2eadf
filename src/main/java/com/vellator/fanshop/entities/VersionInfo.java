/*
 * Parses the start-up reply by hand with org.json. fromJson fills every field from the key of the
 * same name, and the getters only hand back what was read. Before fromJson succeeds, every getter
 * returns null, including getRankShopType. The nested rank tabs are parsed one at a time through
 * RankTab.fromJson, and only those it accepts are kept.
 */
package com.vellator.fanshop.entities;

import com.vellator.fanshop.bean.RankTab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of v1/public/version/new: the newest app version (code, name, size, change text, download
 * address, whether the update is forced: "true"/"false"), the server time in milliseconds, and
 * the start-up settings kept with it (ad and invite links, share texts and pictures, the rank
 * tabs).
 */
public class VersionInfo extends BaseEntity {
    /**
     * The strings keep the reply's text as it arrives. Nothing here turns code into a number or
     * force into a boolean, so callers compare them as text.
     */
    private String code;
    private String versionName;
    private String appSize;
    private String content;
    private String url;
    private String force;
    private String shareQRName;
    private String adUrl;
    private String adRedUrl;
    private String inviteRedUrl;
    private String qqAndroid;
    private String adRate;
    private String shareUrl;
    private String shareHbUrl;
    private String shareContent;
    private String shareTitle;
    private String shareImgUrl;
    private String shareSignUrl;
    private String shareSignContent;
    private String shareSignTitle;
    private String shareSignImg;
    private String activity_agent_url;
    private String activity_agent_picture;
    /**
     * Milliseconds as sent by the server. It is 0 when "time" is missing or cannot be read as a
     * number.
     */
    private long time;
    private List<RankTab> rankShopType;

    /**
     * Reads each field from the key of the same name (missing keys give "", a missing "time" 0).
     * "rankShopType" is an array of rank tabs; entries RankTab rejects are left out. Returns false
     * only for a null object.
     */
    @Override
    public boolean fromJson(JSONObject json) {
        // A null object changes no field, so an instance that was never filled keeps null in every
        // field.
        if (json == null) {
            return false;
        }
        // optString gives "" for a missing key and turns non-string values into their text. For
        // example, a numeric code 12 is read as "12".
        code = json.optString("code");
        versionName = json.optString("versionName");
        appSize = json.optString("appSize");
        content = json.optString("content");
        url = json.optString("url");
        force = json.optString("force");
        shareQRName = json.optString("shareQRName");
        adUrl = json.optString("adUrl");
        adRedUrl = json.optString("adRedUrl");
        inviteRedUrl = json.optString("inviteRedUrl");
        qqAndroid = json.optString("qqAndroid");
        adRate = json.optString("adRate");
        shareUrl = json.optString("shareUrl");
        shareHbUrl = json.optString("shareHbUrl");
        shareContent = json.optString("shareContent");
        shareTitle = json.optString("shareTitle");
        shareImgUrl = json.optString("shareImgUrl");
        shareSignUrl = json.optString("shareSignUrl");
        shareSignContent = json.optString("shareSignContent");
        shareSignTitle = json.optString("shareSignTitle");
        shareSignImg = json.optString("shareSignImg");
        activity_agent_url = json.optString("activity_agent_url");
        activity_agent_picture = json.optString("activity_agent_picture");
        // optLong with no default gives 0 for a missing key.
        time = json.optLong("time");
        // A new list on each call, so calling fromJson twice replaces the tabs instead of doubling
        // them. When "rankShopType" is absent, the list stays empty rather than null.
        rankShopType = new ArrayList<>();
        JSONArray tabs = json.optJSONArray("rankShopType");
        if (tabs != null) {
            for (int i = 0; i < tabs.length(); i++) {
                RankTab tab = new RankTab();
                // optJSONObject yields null for an entry that is not an object. Only tabs for
                // which RankTab.fromJson returns true are added, so the list can be shorter than
                // the array: 3 entries with one rejected give 2 tabs.
                if (tab.fromJson(tabs.optJSONObject(i))) {
                    rankShopType.add(tab);
                }
            }
        }
        return true;
    }

    public String getCode() {
        return code;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getForce() {
        return force;
    }

    public String getShareQRName() {
        return shareQRName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdRedUrl() {
        return adRedUrl;
    }

    public String getInviteRedUrl() {
        return inviteRedUrl;
    }

    public String getQqAndroid() {
        return qqAndroid;
    }

    public String getadRate() {
        return adRate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareHbUrl() {
        return shareHbUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShareSignUrl() {
        return shareSignUrl;
    }

    public String getShareSignContent() {
        return shareSignContent;
    }

    public String getShareSignTitle() {
        return shareSignTitle;
    }

    public String getShareSignImg() {
        return shareSignImg;
    }

    public String getActivity_agent_url() {
        return activity_agent_url;
    }

    public String getActivity_agent_picture() {
        return activity_agent_picture;
    }

    public long getTime() {
        return time;
    }

    /**
     * An ArrayList, so it can be stored in the preferences as it is.
     */
    public List<RankTab> getRankShopType() {
        // Empty rather than null once fromJson has succeeded.
        return rankShopType;
    }
}
