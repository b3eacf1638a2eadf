/*
 * Defines shared string constants for key names, grouped by the section comments. ConstantsSP
 * takes many of its keys from here, so a value changed here changes those keys as well. All are
 * compile-time constants, so javac copies each value into every class that reads it, and a change
 * takes effect only after those classes are rebuilt.
 */
package com.vellator.fanshop.constant;

public class KeyName {
	public static final String STATUS = "status";
	/**
	 * version is also an entry of ConstantsSP.versionKeysMap, distinct from the literal
	 * versionCode there.
	 */
	public static final String VERSION = "version";

	public static final String USERID = "userId";
	public static final String WEB_URL = "webUrl";

	public static final String TYPE = "type";

	public static final String TITLE = "title";
	public static final String KEY = "key";
	public static final String CODE = "code";

	public static final String TS = "ts";
	public static final String OS = "os";
	public static final String SYSTEM = "system";
	public static final String PHONE_MODEL = "phoneModel";
	public static final String RES_VERSION = "resVersion";
	public static final String SIGN = "sign";
	public static final String SHARE = "share";
	public static final String TAB_INDEX = "tabIndex";
	public static final String SCREEN_NAME = "screen_name";
	public static final String TEL = "tel";
	public static final String NET = "net";

	// ====================config===================

	public static final String CONFIG_JSON = "config_json";
	public static final String CONFIG_MONEY_COUNT = "config_money_count";
	public static final String CONFIG_QUAN_COUNT = "config_quan_count";
	public static final String CONFIG_USER_COUNT = "config_user_count";
	public static final String ACTIVITY = "activity";
	/**
	 * Upper-case value, unlike ConstantsSP.SP_ACTIVITY_JSON (activity_json), so using one in place
	 * of the other reads a different key.
	 */
	public static final String ACTIVITY_JSON = "ACTIVITY_JSON";
	public static final String SHOW_GUIDE = "showGuide";

	// =============unloginRcommend==================

	public static final String ITEMID = "itemid";
	/**
	 * itemId differs from ITEMID (itemid) only by case; string keys are case-sensitive, so the two
	 * never match each other.
	 */
	public static final String ITEM_ID = "itemId";
	public static final String IDS = "ids";
	public static final String GOOD_ID = "goodId";
	public static final String KEYWORD = "keyword";

	// ==============sign=========================

	public static final String SIGN_DAY = "sign_day";
	/**
	 * Same value as ConstantsSP.SP_CODEKEY, but declared separately, so editing one does not
	 * update the other.
	 */
	public static final String CODE_KEY = "codeKey";
	public static final String POINT = "point";

	// ==============user=========================

	public static final String QUDAO = "qudao";
	public static final String IMSI = "imsi";
	public static final String BANNEL = "bannel";
	public static final String ANDROID_ID = "androidId";
	public static final String IMEI = "imei";
	public static final String REFERER = "referer";
	public static final String REFERER_CODE = "refererCode";
	public static final String ID = "id";
	public static final String REG_TYPE = "regType";
	public static final String TOKEN = "token";
	public static final String PHONE_NUM = "phoneNum";
	public static final String PASSWORD = "password";
	public static final String PASSWORD_CANSEE = "passwordCansee";
	public static final String OPEN_ID = "openId";
	/**
	 * Lower-case unionid, while ConstantsSP.SP_UNIONID is unionId.
	 */
	public static final String UNION_ID = "unionid";
	public static final String HEADER_URL = "headerUrl";
	public static final String NICKNAME = "nickname";
	public static final String HEAD_PIC = "headPic";
	public static final String UPDATE_MSG = "updateMsg";
	/**
	 * Snake case, and listed in ConstantsSP.versionKeysMap.
	 */
	public static final String PAY_TYPE = "pay_type";
	public static final String ACTIVITY_NEW = "activity_new";
	/**
	 * Same strings as the literals daySignPoint and daySharePoint in ConstantsSP.versionKeysMap,
	 * which do not reference these constants.
	 */
	public static final String DAYSIGNPOINT = "daySignPoint";
	public static final String DAYSHAREPOINT = "daySharePoint";
	/**
	 * Equal to ConstantsSP.SP_SHARE_HBS, which repeats the literal instead of referring here.
	 */
	public static final String SHARE_HBS = "share_hbs";
	/**
	 * Together with SHARE_URL below, these are the values of ConstantsSP.SP_SHAREPARAMS,
	 * SP_SHARETITLE, SP_SHAREIMGURL, SP_SHARECONTENT and SP_SHAREURL.
	 */
	public static final String SHARE_PARAMS = "shareParams";
	public static final String SHARE_TITLE = "shareTitle";
	public static final String SHARE_IMG_URL = "shareImgUrl";
	public static final String SHARE_CONTENT = "shareContent";
	public static final String SHARE_SWITCH = "share_switch";
	public static final String SHARE_URL = "shareUrl";

	public static final String YAOHB_RATE = "yaohb_rate";
	public static final String AD_URL = "adUrl";
	public static final String ABOUT_CODE_URL = "aboutCodeUrl";
	public static final String MP_NAME = "mpName";
	public static final String MP_URL = "mpUrl";

	public static final String NAVIGATION = "navigation";
	public static final String NAVIGATION_JSON = "navigation_json";

	public static final String COLUMN_IMAGES_JSON =
			"column_images_json";

	public static final String SHARE_SHOP_URL = "share_shop_url";
	public static final String CHILD_ID = "childId";
	public static final String APP_ID = "appId";
	public static final String COOKIE = "cookie";
	public static final String TIME_DELAY = "timeDelay";

	/**
	 * quanCount is separate from CONFIG_QUAN_COUNT (config_quan_count); ConstantsSP.versionKeysMap
	 * lists only this one.
	 */
	public static final String QUAN_COUNT = "quanCount";

}
