/*
 * Gathers string key constants and two shared collections built from them: SP_KEY_STRING_LIST, an
 * ordered list of keys, and versionKeysMap, which maps each of its keys to the same string. Many
 * keys take their value from KeyName, so they equal the matching KeyName string. Both collections
 * are filled by instance-initializer blocks of anonymous subclasses when the class is first
 * loaded, and stay mutable and shared for the whole process.
 */
package com.vellator.fanshop.constant;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class ConstantsSP {

    /**
     * Built before the SP_ constants are declared below. This works only because each one is a
     * compile-time constant String that javac inlines; a key computed at run time, such as from a
     * method call, would still be null when read here.
     */
    public static List<String> SP_KEY_STRING_LIST = new ArrayList<String>() {
        {
            add(SP_NICK);
            add(SP_PHONENUM);
            add(SP_PASSWORD);
            add(SP_PASSWORDCANSEE);
            add(SP_ID);
            add(SP_TOKEN);
            add(SP_SEX);
            add(SP_OPENID);
            add(SP_UNIONID);
            add(SP_TAOBAOID);
            add(SP_HEADPIC);
            add(SP_NICKNAME);
            add(SP_WXOPENID);
            add(SP_REFERER);
            add(SP_LOGINTYPE);
            add(SP_ALIPAYNAME);
            add(SP_WXNAME);
            add(SP_CODEKEY);
            add(SP_MPNAME);
            add(SP_ADURL);
            add(SP_ABOUTCODEURL);
            add(SP_SHARE_HBS);
            add(SP_ACTIVITY_JSON);
            add(SP_SHARE_SHOP_URL);
            add(SP_NAVIGATION_JSON);
            add(SP_COLUMN_IMAGES_JSON);
            add(SP_COOKIE);
            add(SP_SHAREURL);
            add(SP_SHARECONTENT);
            add(SP_SHARETITLE);
            add(SP_SHAREIMGURL);
            add(SP_SHAREPARAMS);
            add(SP_APPID);
            add(SP_CHILDID);
            add(SP_KEYWORD);
            add(SP_GOODID);
            add(SP_BANNER);
        }
    };


    /**
     * Every entry maps a key to itself, so get(key) returns the key when present and null
     * otherwise, which makes it a membership test. ArrayMap keeps entries in sorted arrays and
     * finds keys by binary search over hash codes.
     */
    public static ArrayMap<String,String> versionKeysMap = new
            ArrayMap<String, String>(){
                {
                    put(ConstantsSP.SP_ID,ConstantsSP.SP_ID);
                    put(ConstantsSP.SP_TOKEN,ConstantsSP.SP_TOKEN);
                    put(ConstantsSP.SP_OPENID,ConstantsSP.SP_OPENID);
                    put(ConstantsSP.SP_SEX,ConstantsSP.SP_SEX);
                    put(ConstantsSP.SP_NICKNAME,ConstantsSP.SP_NICKNAME);
                    put(ConstantsSP.SP_HEADPIC,ConstantsSP.SP_HEADPIC);
                    put(ConstantsSP.SP_UNIONID,ConstantsSP.SP_UNIONID);
                    // Bare literals such as this one are checked against no constant, so a typo
                    // silently adds a different key.
                    put("mineInfo","mineInfo");
                    put(ConstantsSP.SP_MPNAME,ConstantsSP.SP_MPNAME);
                    put(ConstantsSP.SP_ADURL, ConstantsSP.SP_ADURL);
                    put("share_qr","share_qr");
                    put("shareByUmeng","shareByUmeng");
                    put("ad_rate","ad_rate");
                    put(ConstantsSP.SP_ABOUTCODEURL,ConstantsSP.SP_ABOUTCODEURL);
                    put(ConstantsSP.SP_SHARE_HBS,ConstantsSP.SP_SHARE_HBS);
                    put(KeyName.QUAN_COUNT,KeyName.QUAN_COUNT);
                    put(KeyName.PAY_TYPE,KeyName.PAY_TYPE);
                    // SP_ACTIVITY_JSON is activity_json, which differs from KeyName.ACTIVITY_JSON
                    // (ACTIVITY_JSON) only by case, so the two name different keys.
                    put(ConstantsSP.SP_ACTIVITY_JSON, ConstantsSP.SP_ACTIVITY_JSON);
                    put("daySignPoint","daySignPoint");
                    put("daySharePoint","daySharePoint");
                    put(ConstantsSP.SP_SHARE_SHOP_URL,ConstantsSP.SP_SHARE_SHOP_URL);
                    put(ConstantsSP.SP_NAVIGATION_JSON,ConstantsSP.SP_NAVIGATION_JSON);
                    put(ConstantsSP.SP_COLUMN_IMAGES_JSON,ConstantsSP.SP_COLUMN_IMAGES_JSON);
                    put(ConstantsSP.SP_SHAREURL,ConstantsSP.SP_SHAREURL);
                    put("shareHbUrl","shareHbUrl");
                    put(ConstantsSP.SP_SHARECONTENT,ConstantsSP.SP_SHARECONTENT);
                    put(ConstantsSP.SP_SHARETITLE,ConstantsSP.SP_SHARETITLE);
                    put(ConstantsSP.SP_SHAREIMGURL,ConstantsSP.SP_SHAREIMGURL);
                    put("agent_url","agent_url");
                    put("agent_picture","agent_picture");
                    put(ConstantsSP.SP_SHAREPARAMS,ConstantsSP.SP_SHAREPARAMS);
                    put(ConstantsSP.SP_APPID,ConstantsSP.SP_APPID);
                    put(KeyName.TIME_DELAY,KeyName.TIME_DELAY);
                    put(KeyName.VERSION,KeyName.VERSION);
                    put(ConstantsSP.SP_PHONENUM,ConstantsSP.SP_PHONENUM);
                    put(ConstantsSP.SP_PASSWORD,ConstantsSP.SP_PASSWORD);
                    put(ConstantsSP.SP_PASSWORDCANSEE,ConstantsSP.SP_PASSWORDCANSEE);
                    put(KeyName.SHOW_GUIDE,KeyName.SHOW_GUIDE);
                    put("adRedUrl","adRedUrl");
                    put("inviteRedUrl","inviteRedUrl");
                    put(ConstantsSP.SP_EARLY_SIGN_FAILURE,ConstantsSP.SP_EARLY_SIGN_FAILURE);
                    put("statusbar_height","statusbar_height");
                    put("home_sign_guide","home_sign_guide");
                    // versionCode is a separate key from KeyName.VERSION (version), and both are
                    // listed.
                    put("versionCode","versionCode");
                }
            };


    /**
     * These values are inlined wherever they are used, so changing one requires rebuilding every
     * class that reads it, and anything keyed by the old string no longer matches.
     */
    public static final String SP_ID = "id";
    public static final String SP_TOKEN = "token";
    public static final String SP_OPENID = "openId";
    public static final String SP_SEX = "sex";
    public static final String SP_NICKNAME = "nickname";
    public static final String SP_HEADPIC = "headPic";
    /**
     * unionId here differs in case from KeyName.UNION_ID, which is unionid, so the two are not
     * interchangeable.
     */
    public static final String SP_UNIONID = "unionId";

    public static final String SP_PHONENUM = "phoneNum";
    public static final String SP_PASSWORD = "password";
    public static final String SP_PASSWORDCANSEE = "passwordCansee";

    public static final String SP_TAOBAOID = "taobaoId";
    public static final String SP_WXOPENID = "wxOpenId";
    public static final String SP_LOGINTYPE = "loginType";
    public static final String SP_NICK = "nick";
    public static final String SP_REFERER = "referer";
    public static final String SP_ALIPAYNAME = "alipayName";
    public static final String SP_WXNAME = "wxName";

    public static final String SP_CODEKEY = "codeKey";

    public static final String SP_MPNAME = "mpName";
    public static final String SP_ADURL = "adUrl";

    public static final String SP_ABOUTCODEURL = "aboutCodeUrl";
    public static final String SP_SHARE_HBS = "share_hbs";
    public static final String SP_ACTIVITY_JSON = "activity_json";
    public static final String SP_EARLY_SIGN_FAILURE = "failure_remind";

    /**
     * Taking the value from KeyName keeps this key equal to the KeyName constant of the same name.
     * It is still a constant expression, so the inlining that the collections above rely on holds.
     */
    public static final String SP_SHARE_SHOP_URL = KeyName.SHARE_SHOP_URL;

    public static final String SP_NAVIGATION_JSON = KeyName.NAVIGATION_JSON;
    public static final String SP_COLUMN_IMAGES_JSON =KeyName.COLUMN_IMAGES_JSON;
    public static final String SP_COOKIE =KeyName.COOKIE;

    public static final String SP_SHAREURL  =KeyName.SHARE_URL;
    public static final String SP_SHARECONTENT  =KeyName.SHARE_CONTENT;
    public static final String SP_SHARETITLE  =KeyName.SHARE_TITLE;
    public static final String SP_SHAREIMGURL  =KeyName.SHARE_IMG_URL;
    public static final String SP_SHAREPARAMS = KeyName.SHARE_PARAMS;
    public static final String SP_APPID = KeyName.APP_ID;
    public static final String SP_CHILDID = KeyName.CHILD_ID;
    public static final String SP_KEYWORD = KeyName.KEYWORD;
    public static final String SP_GOODID = KeyName.GOOD_ID;
    public static final String SP_BANNER = "banner";

}
