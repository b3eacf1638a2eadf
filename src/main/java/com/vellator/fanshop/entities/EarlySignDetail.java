/*
 * Holds early check-in data as plain Serializable beans: a user record for Now and for Old, group
 * totals for Now and for Old, a continue count, a rank list, and a public ts value. No JSON
 * parsing happens here, so fields change only through their setters, or by direct assignment in
 * the case of ts. The four user and group beans form two pairs with identical fields but distinct
 * types, so a Now bean cannot be passed where an Old bean is expected. Every nested type is
 * Serializable because serializing the outer object walks into each field, and a non-serializable
 * field value would make it fail with NotSerializableException.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 早起打卡详情数据
 */

public class EarlySignDetail implements Serializable{

    /**
     * This stays null until setUserMorningNow runs, as do the other three bean fields and
     * rankData, so the getters can return null.
     */
    private UserMorningNowBean userMorningNow;
    private UserMorningOldBean userMorningOld;
    private UserMorningGroupNowBean userMorningGroupNow;
    private UserMorningGroupOldBean userMorningGroupOld;
    /**
     * Defaults to 0 when never set, and as a plain int it cannot tell an unset count from a real
     * zero.
     */
    private int continueCount;
    /**
     * Serializing the outer object succeeds only if the List implementation stored here is
     * serializable, as ArrayList is, and every element in it is a RankDataBean, which is
     * serializable.
     */
    private List<RankDataBean> rankData;
    /**
     * Unlike the other fields it is public and has no accessors, so it is read and written
     * directly. It starts at 0 and is serialized with the rest.
     */
    public long ts;

    /**
     * Returns the stored reference itself, so changes made through the returned bean show up in
     * this object.
     */
    public UserMorningNowBean getUserMorningNow() {
        return userMorningNow;
    }

    public void setUserMorningNow(UserMorningNowBean userMorningNow) {
        this.userMorningNow = userMorningNow;
    }

    public UserMorningOldBean getUserMorningOld() {
        return userMorningOld;
    }

    public void setUserMorningOld(UserMorningOldBean userMorningOld) {
        this.userMorningOld = userMorningOld;
    }

    public UserMorningGroupNowBean getUserMorningGroupNow() {
        return userMorningGroupNow;
    }

    public void setUserMorningGroupNow(UserMorningGroupNowBean userMorningGroupNow) {
        this.userMorningGroupNow = userMorningGroupNow;
    }

    public int getContinueCount() {
        return continueCount;
    }

    public void setContinueCount(int continueCount) {
        this.continueCount = continueCount;
    }

    /**
     * Hands out the same list that setRankData stored, with no copy, so a caller that modifies it
     * changes this object's data.
     */
    public List<RankDataBean> getRankData() {
        return rankData;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are visible here.
     */
    public void setRankData(List<RankDataBean> rankData) {
        this.rankData = rankData;
    }

    public UserMorningGroupOldBean getUserMorningGroupOld() {
        return userMorningGroupOld;
    }

    public void setUserMorningGroupOld(UserMorningGroupOldBean userMorningGroupOld) {
        this.userMorningGroupOld = userMorningGroupOld;
    }

    /**
     * As a static nested class it holds no hidden reference to an EarlySignDetail, so it can be
     * serialized on its own. It has the same eight fields as UserMorningGroupNowBean but is a
     * separate type, so values move between the two only by copying field by field.
     */
    public static class UserMorningGroupOldBean implements Serializable {

        /**
         * The id is a String here, while both user record beans use a long id.
         */
        private String id;
        private int awardCount;
        private int awardCoin;
        private int baseCount;
        private int allCount;
        private int baseCoin;
        private int allCoin;
        /**
         * All counters are int and default to 0, and the setters store any value, negatives
         * included, without checks.
         */
        private int errorCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(int awardCount) {
            this.awardCount = awardCount;
        }

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }

        public int getBaseCount() {
            return baseCount;
        }

        public void setBaseCount(int baseCount) {
            this.baseCount = baseCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getBaseCoin() {
            return baseCoin;
        }

        public void setBaseCoin(int baseCoin) {
            this.baseCoin = baseCoin;
        }

        public int getAllCoin() {
            return allCoin;
        }

        public void setAllCoin(int allCoin) {
            this.allCoin = allCoin;
        }

        public int getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(int errorCount) {
            this.errorCount = errorCount;
        }
    }

    /**
     * It has the same eleven fields as UserMorningNowBean, and as a distinct type it cannot be
     * assigned where the Now bean is expected.
     */
    public static class UserMorningOldBean implements Serializable{

        /**
         * id and createTime are long while userId is int, so a user id beyond the int range cannot
         * be held here.
         */
        private long id;
        private int userId;
        private String bid;
        private int shopCount;
        private int inviteCount;
        private int divideCount;
        private int awardCoin;
        /**
         * Declared as Object, so any value fits. Serializing this bean fails with
         * NotSerializableException if the stored object is not serializable, and readers must cast
         * it.
         */
        private Object signDate;
        private int paySign;
        private long createTime;
        private int state;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getDivideCount() {
            return divideCount;
        }

        public void setDivideCount(int divideCount) {
            this.divideCount = divideCount;
        }

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }

        /**
         * Returns the raw Object, so callers need an instanceof check or a cast before using it.
         */
        public Object getSignDate() {
            return signDate;
        }

        public void setSignDate(Object signDate) {
            this.signDate = signDate;
        }

        public int getPaySign() {
            return paySign;
        }

        public void setPaySign(int paySign) {
            this.paySign = paySign;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * This matches UserMorningGroupOldBean field for field, so code that fills both must call each
     * type's own setters.
     */
    public static class UserMorningGroupNowBean implements Serializable{

        private String id;
        private int awardCount;
        private int awardCoin;
        private int baseCount;
        private int allCount;
        private int baseCoin;
        private int allCoin;
        private int errorCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(int awardCount) {
            this.awardCount = awardCount;
        }

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }

        public int getBaseCount() {
            return baseCount;
        }

        public void setBaseCount(int baseCount) {
            this.baseCount = baseCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getBaseCoin() {
            return baseCoin;
        }

        public void setBaseCoin(int baseCoin) {
            this.baseCoin = baseCoin;
        }

        public int getAllCoin() {
            return allCoin;
        }

        public void setAllCoin(int allCoin) {
            this.allCoin = allCoin;
        }

        public int getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(int errorCount) {
            this.errorCount = errorCount;
        }
    }

    /**
     * Mirrors UserMorningOldBean, with id and createTime as long and signDate as Object.
     */
    public static class UserMorningNowBean implements Serializable{

        private long id;
        private int userId;
        private String bid;
        private int shopCount;
        private int inviteCount;
        private int divideCount;
        private int awardCoin;
        /**
         * Follows the same Object typing as in UserMorningOldBean, with the same serialization and
         * cast rules.
         */
        private Object signDate;
        private int paySign;
        private long createTime;
        private int state;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getDivideCount() {
            return divideCount;
        }

        public void setDivideCount(int divideCount) {
            this.divideCount = divideCount;
        }

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }

        public Object getSignDate() {
            return signDate;
        }

        public void setSignDate(Object signDate) {
            this.signDate = signDate;
        }

        public int getPaySign() {
            return paySign;
        }

        public void setPaySign(int paySign) {
            this.paySign = paySign;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Holds one rank row, whose type and coin start at 0 and whose nickName and headPic start at
     * null until their setters run.
     */
    public static class RankDataBean implements Serializable{

        /**
         * Any int is accepted, and this class does not define what each type value means.
         */
        private int type;
        private String nickName;
        private int coin;
        private String headPic;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getType() {
            return type;
        }

        /**
         * Stores the value as given, with no range check.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
