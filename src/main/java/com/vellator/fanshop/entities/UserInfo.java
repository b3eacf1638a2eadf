/*
 * Holds one user's profile and account statistics, filled from a server JSON reply by fromJson and
 * read back through getters. fromJson takes identity, contact and login values from the top-level
 * object. Earnings, invite and sign-in counters come from a nested "userCount" object. Its
 * "daySign" entry is itself JSON text and is parsed a second time. Nothing is computed from other
 * fields, so each value is only as current as the last fromJson or setter call that wrote it.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实体对象
 */

public class UserInfo extends BaseEntity implements Serializable {

    //用户id
    private String id;

    //电话号
    private String mobile;

    //qq号
    private String qq;

    //昵称
    private String nickname;

    //等级
    private String level;

    //支付宝
    private String alipay;

    //密码
    private String password;

    //openId
    private String openId;

    //头像路径
    private String headPic;

    //绑定电话
    private String bindTel;

    //其它
    private String other;

    //推荐人
    private String referer;

    //性别
    private String sex;

    //工作
    private String job;

    //出生日期
    private String birthday;

    //淘宝id
    private String taobaoId;

    //淘宝推广位pid
    private String pid;

    //电话号
    private String tel;

    //推荐人id
    private long refererId;

    //登录方式
    private String loginType;

    //统计信息
    private double allCount;
    /**
     * Today's estimated shop and VIP earnings, read from userCount keys of the same names; as with
     * every double filled through org.json optDouble, a missing or non-numeric key leaves NaN
     * rather than 0.
     */
    private double dayShopPoint;//今日预估店铺收益
    private double dayVipPoint;//今日预估vip收益
    /**
     * Filled from the userCount key "expectVipPoint", which is spelled differently from this
     * field, so renaming the field must not change the key string in fromJson.
     */
    private double expextVipPoint;//预估vip奖励
    private double currTotalPoint;//当月总收益
    private long unSettlePoint;//未结算收益

    /**
     * Balance figures from userCount; available is numeric, while used is kept as the raw string
     * so no number formatting is applied to it.
     */
    private double available;
    private String used;
    private String exchangeCount;
    private String taskCount;
    private int inviteCount;
    private double spreadCount;
    private String spreadValid;
    private String robShopCount;//秒杀次数
    private String robShopPoint;//秒杀赚钱
    private String taskShareCount;//分享任务赚钱
    private String otherCount;
    private String otherPoint;
    private String fanliAll;//返利总金额
    private int fanliCount;//返利次数
    private int hbCount;//红包数量
    /**
     * Read from the top-level object, not from userCount, like admin_mq below it.
     */
    private String ucode;//邀请码
    private String admin_mq;//qq链接
    private int inviteHighCount;
    private double fanliAvailable;
    private String fanliUsed;
    private String alipayName;
    private String wxName;
    private String wxOpenId;
    private String payPassword;
    private String loginLastIp;
    private String token;

    private String state;
    /**
     * Kept as the string the server sends and read from the top-level key "z_score"; nothing here
     * parses it.
     */
    private String z_score;

    //版本
    private String version;
    //角色id
    private int roleId;
    /**
     * Filled from the userCount key "mr", not from a key named after the field.
     */
    private String yearRate;
    /**
     * Read with optLong from the top-level object, so it is 0 when the key is absent.
     */
    private long regDate;//注册日期
    private String sign;
    /**
     * signDate and signDays both come from the nested daySign text, keys "sd" and "s". If that
     * text does not parse, fromJson leaves both at their earlier values instead of resetting them.
     */
    private String signDate;//签到日期
    private int signDays;//连续签到天数
    private String wxCode;

    /**
     * Invite counter read from userCount with optInt, 0 when absent; it can also be changed later
     * through its setter.
     */
    private int toSuperVipInviteCount;
    /**
     * Read with optLong from the top-level object, not from userCount, so it is 0 when the key is
     * missing.
     */
    private long vipExpireDate;

    /**
     * Read from userCount with optDouble, so it is NaN when absent; setSignPoint can overwrite it
     * after parsing.
     */
    private double signPoint;

    public long getUnSettlePoint() {
        return unSettlePoint;
    }

    public void setUnSettlePoint(long unSettlePoint) {
        this.unSettlePoint = unSettlePoint;
    }

    public String getAdmin_mq() {
        return admin_mq;
    }

    public void setAdmin_mq(String admin_mq) {
        this.admin_mq = admin_mq;
    }


    public long getVipExpireDate() {
        return vipExpireDate;
    }

    public void setVipExpireDate(long vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public int getToSuperVipInviteCount() {
        return toSuperVipInviteCount;
    }

    public void setToSuperVipInviteCount(int toSuperVipInviteCount) {
        this.toSuperVipInviteCount = toSuperVipInviteCount;
    }

    public long getRefererId() {
        return refererId;
    }

    public void setRefererId(long refererId) {
        this.refererId = refererId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public double getCurrTotalPoint() {
        return currTotalPoint;
    }

    /**
     * Stores the argument unchanged in currTotalPoint; the parameter name differs from the field,
     * but no conversion happens.
     */
    public void setCurrTotalPoint(double shopRewardAll) {
        this.currTotalPoint = shopRewardAll;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }


    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public double getDayShopPoint() {
        return dayShopPoint;
    }

    public void setDayShopPoint(double dayShopPoint) {
        this.dayShopPoint = dayShopPoint;
    }

    public double getDayVipPoint() {
        return dayVipPoint;
    }

    public void setDayVipPoint(double dayVipPoint) {
        this.dayVipPoint = dayVipPoint;
    }

    public String getTaobaoId() {
        return taobaoId;
    }

    public void setTaobaoId(String taobaoId) {
        this.taobaoId = taobaoId;
    }

    public double getExpextVipPoint() {
        return expextVipPoint;
    }

    public void setExpextVipPoint(double expextVipPoint) {
        this.expextVipPoint = expextVipPoint;
    }

    /**
     * Assigns fields in place and returns false only when the argument is null, true otherwise.
     * Missing keys give "" for strings, 0 for int and long, and NaN for double fields, so callers
     * that compare or add the doubles must allow for NaN.
     */
    @Override
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            mobile = jsonObject.optString("mobile");
            qq = jsonObject.optString("qq");
            nickname = jsonObject.optString("nickname");
            level = jsonObject.optString("level");
            alipay = jsonObject.optString("alipay");
            password = jsonObject.optString("password");
            // The JSON key is the all-lowercase "openid", while the field and its setter use
            // openId.
            openId = jsonObject.optString("openid");
            headPic = jsonObject.optString("headPic");
            bindTel = jsonObject.optString("bindTel");
            tel = jsonObject.optString("tel");
            // optLong yields 0 when the key is missing, so a user without a referrer reads as
            // refererId 0.
            refererId = jsonObject.optLong("refererId");
            vipExpireDate = jsonObject.optLong("vipExpireDate");
            other = jsonObject.optString("other");
            referer = jsonObject.optString("referer");
            pid = jsonObject.optString("pid");
            sex = jsonObject.optString("sex");
            job = jsonObject.optString("job");
            taobaoId = jsonObject.optString("taobaoId");
            z_score = jsonObject.optString("z_score");
            birthday = jsonObject.optString("birthday");
            loginType = jsonObject.optString("loginType");
            ucode = jsonObject.optString("ucode");
            // Statistics live in a nested object. When it is absent or not an object, an empty
            // JSONObject replaces it, so each userCount read below returns its default instead of
            // failing on null.
            JSONObject userCountObj = jsonObject.optJSONObject("userCount");
            if (userCountObj == null) {
                userCountObj = new JSONObject();
            }

            sign = userCountObj.optString("sign");
            // daySign is a nested JSON string: "s" = consecutive days, "sd" = sign date
            String daySign = userCountObj.optString("daySign");
            // The constructor throws JSONException when daySign is missing or is not JSON object
            // text. The catch only prints the stack trace, so signDays and signDate keep their
            // previous values and the remaining fields are still read.
            try {
                JSONObject dayJsonObj = new JSONObject(daySign);
                if (dayJsonObj != null) {
                    signDays = dayJsonObj.optInt("s");
                    this.signDate = dayJsonObj.optString("sd");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            signPoint = userCountObj.optDouble("signPoint");

            hbCount = userCountObj.optInt("hbCount");
            allCount = userCountObj.optDouble("allCount");
            dayShopPoint = userCountObj.optDouble("dayShopPoint");
            // The key spelling "expectVipPoint" differs from the field name expextVipPoint; both
            // must stay as they are for the value to arrive.
            expextVipPoint = userCountObj.optDouble("expectVipPoint");
            currTotalPoint = userCountObj.optDouble("currTotalPoint");
            // optLong truncates a decimal value toward zero, so 12.7 in the JSON is stored as 12,
            // and a missing key gives 0.
            unSettlePoint = userCountObj.optLong("unSettlePoint");
            dayVipPoint = userCountObj.optDouble("dayVipPoint");
            available = userCountObj.optDouble("available");
            exchangeCount = userCountObj.optString("exchangeCount");
            fanliAll = userCountObj.optString("fanliAll");
            fanliCount = userCountObj.optInt("fanliCount");
            fanliAvailable = userCountObj.optDouble("fanliAvailable");
            fanliUsed = userCountObj.optString("fanliUsed");
            taskCount = userCountObj.optString("taskCount");

            inviteCount = userCountObj.optInt("inviteCount");
            toSuperVipInviteCount = userCountObj.optInt("toSuperVipInviteCount");
            inviteHighCount = userCountObj.optInt("inviteHighCount");
            // The annual-rate value arrives under the short key "mr".
            yearRate = userCountObj.optString("mr");

            spreadCount = userCountObj.optDouble("spreadCount");
            spreadValid = userCountObj.optString("spreadValid");
            taskShareCount = userCountObj.optString("taskShareCount");
            otherCount = userCountObj.optString("otherCount");
            otherPoint = userCountObj.optString("otherPoint");
            used = userCountObj.optString("used");
            // These three fill settlePoint, expectPointThis and expectPointLast from keys named
            // balancePoint, expectPoint and expectTopPoint, so the JSON names do not match the
            // fields.
            settlePoint = userCountObj.optDouble("balancePoint");
            expectPointThis = userCountObj.optDouble("expectPoint");
            expectPointLast = userCountObj.optDouble("expectTopPoint");
            // From here on the reads go back to the top-level jsonObject; regDate and wxCode are
            // not taken from userCount even though they follow its reads.
            regDate = jsonObject.optLong("regDate");
            wxCode = jsonObject.optString("wxCode");

            admin_mq = jsonObject.optString("admin_mq");
            alipayName = jsonObject.optString("alipayName");
            wxName = jsonObject.optString("wxName");
            wxOpenId = jsonObject.optString("wxOpenId");
            payPassword = jsonObject.optString("payPassword");
            loginLastIp = jsonObject.optString("loginLastIp");
            token = jsonObject.optString("token");
            state = jsonObject.optString("state");
            version = jsonObject.optString("version");
            // roleId uses optInt, so a missing key gives role 0.
            roleId = jsonObject.optInt("roleId");
            return true;
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getPassword() {
        return password;
    }

    public String getOpenId() {
        return openId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getBindTel() {
        return bindTel;
    }

    public String getOther() {
        return other;
    }

    public String getReferer() {
        return referer;
    }

    public String getSex() {
        return sex;
    }

    public String getJob() {
        return job;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPid() {
        return pid;
    }

    public String getLoginType() {
        return loginType;
    }

    public double getAllCount() {
        return allCount;
    }

    public double getAvailable() {
        return available;
    }

    public String getUsed() {
        return used;
    }

    public String getExchangeCount() {
        return exchangeCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public double getSpreadCount() {
        return spreadCount;
    }

    public String getSpreadValid() {
        return spreadValid;
    }

    public String getRobShopCount() {
        return robShopCount;
    }

    public String getRobShopPoint() {
        return robShopPoint;
    }

    public String getTaskShareCount() {
        return taskShareCount;
    }

    public String getOtherCount() {
        return otherCount;
    }

    public String getOtherPoint() {
        return otherPoint;
    }

    public String getFanliAll() {
        return fanliAll;
    }

    public int getFanliCount() {
        return fanliCount;
    }

    public int getHbCount() {
        return hbCount;
    }

    public String getUcode() {
        return ucode;
    }

    public int getInviteHighCount() {
        return inviteHighCount;
    }

    public double getFanliAvailable() {
        return fanliAvailable;
    }

    public String getFanliUsed() {
        return fanliUsed;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public String getWxName() {
        return wxName;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getLoginLastIp() {
        return loginLastIp;
    }

    public String getToken() {
        return token;
    }

    public String getState() {
        return state;
    }

    public String getZ_score() {
        return z_score;
    }

    public String getVersion() {
        return version;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getYearRate() {
        return yearRate;
    }

    public long getRegDate() {
        return regDate;
    }

    public String getSign() {
        return sign;
    }

    public double getSignPoint() {
        return signPoint;
    }

    public double getSettlePoint() {
        return settlePoint;
    }

    public double getExpectPointThis() {
        return expectPointThis;
    }

    public double getExpectPointLast() {
        return expectPointLast;
    }

    /**
     * Declared after the getters but assigned only by fromJson; they have getters and no setters.
     */
    private double settlePoint; //可提现
    private double expectPointThis;//本月预估
    private double expectPointLast;//上月预估

    /**
     * Fields without a setter, such as id, token or password, are assigned only inside fromJson.
     */
    public void setAllCount(double allCount) {
        this.allCount = allCount;
    }

    /**
     * Overwrites the balance parsed from userCount "available"; a later fromJson call replaces it
     * again.
     */
    public void setAvailable(double available) {
        this.available = available;
    }

    public void setFanliAvailable(double fanliAvailable) {
        this.fanliAvailable = fanliAvailable;
    }

    public void setSignPoint(double signPoint) {
        this.signPoint = signPoint;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }


    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }


    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public void setYearRate(String yearRate) {
        this.yearRate = yearRate;
    }


    /**
     * Only the local copy changes; nothing here sends the new role anywhere.
     */
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /**
     * Joins the fields into one UserInfo{...} string, quoting string fields and printing numbers
     * bare. A null string therefore appears as null and an unset double as NaN. The text includes
     * the stored password, payPassword and token values.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", qq='" + qq + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level='" + level + '\'' +
                ", alipay='" + alipay + '\'' +
                ", password='" + password + '\'' +
                ", openId='" + openId + '\'' +
                ", headPic='" + headPic + '\'' +
                ", bindTel='" + bindTel + '\'' +
                ", other='" + other + '\'' +
                ", referer='" + referer + '\'' +
                ", sex='" + sex + '\'' +
                ", job='" + job + '\'' +
                ", birthday='" + birthday + '\'' +
                ", taobaoId='" + taobaoId + '\'' +
                ", pid='" + pid + '\'' +
                ", tel='" + tel + '\'' +
                ", refererId=" + refererId +
                ", loginType='" + loginType + '\'' +
                ", allCount=" + allCount +
                ", dayShopPoint=" + dayShopPoint +
                ", dayVipPoint=" + dayVipPoint +
                ", expextVipPoint=" + expextVipPoint +
                ", currTotalPoint=" + currTotalPoint +
                ", unSettlePoint=" + unSettlePoint +
                ", available=" + available +
                ", used='" + used + '\'' +
                ", exchangeCount='" + exchangeCount + '\'' +
                ", taskCount='" + taskCount + '\'' +
                ", inviteCount=" + inviteCount +
                ", spreadCount=" + spreadCount +
                ", spreadValid='" + spreadValid + '\'' +
                ", robShopCount='" + robShopCount + '\'' +
                ", robShopPoint='" + robShopPoint + '\'' +
                ", taskShareCount='" + taskShareCount + '\'' +
                ", otherCount='" + otherCount + '\'' +
                ", otherPoint='" + otherPoint + '\'' +
                ", fanliAll='" + fanliAll + '\'' +
                ", fanliCount=" + fanliCount +
                ", hbCount=" + hbCount +
                ", ucode='" + ucode + '\'' +
                ", admin_mq='" + admin_mq + '\'' +
                ", inviteHighCount=" + inviteHighCount +
                ", fanliAvailable=" + fanliAvailable +
                ", fanliUsed='" + fanliUsed + '\'' +
                ", alipayName='" + alipayName + '\'' +
                ", wxName='" + wxName + '\'' +
                ", wxOpenId='" + wxOpenId + '\'' +
                ", payPassword='" + payPassword + '\'' +
                ", loginLastIp='" + loginLastIp + '\'' +
                ", token='" + token + '\'' +
                ", state='" + state + '\'' +
                ", z_score='" + z_score + '\'' +
                ", version='" + version + '\'' +
                ", roleId=" + roleId +
                ", yearRate='" + yearRate + '\'' +
                ", regDate=" + regDate +
                ", sign='" + sign + '\'' +
                ", signDays=" + signDays +
                ", signDate='" + signDate + '\'' +
                ", wxCode='" + wxCode + '\'' +
                ", toSuperVipInviteCount=" + toSuperVipInviteCount +
                ", vipExpireDate=" + vipExpireDate +
                ", signPoint=" + signPoint +
                ", settlePoint=" + settlePoint +
                ", expectPointThis=" + expectPointThis +
                ", expectPointLast=" + expectPointLast +
                '}';
    }

}
