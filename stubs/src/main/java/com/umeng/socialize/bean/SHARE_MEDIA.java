// Stands in for SHARE_MEDIA of the Umeng share SDK (com.umeng.socialize): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wechat"),
    WEIXIN_CIRCLE("wechat"),
    QQ("qq"),
    SMS("sms");

    private final String settingName;

    SHARE_MEDIA(String settingName) {
        this.settingName = settingName;
    }

    /** The part of the stand-in's settings naming this platform's app: stub.<name>.openid etc. */
    public String getSettingName() {
        return settingName;
    }
}
