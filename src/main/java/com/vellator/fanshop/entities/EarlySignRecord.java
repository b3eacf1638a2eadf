/*
 * Carries the result of a sign-in lookup in two parts: a ScoreBean with one user's running totals
 * and a list of SignRecordBean entries, one per row. Nothing here parses input. Values arrive
 * through the setters, and each getter returns the stored reference itself, so changes to the list
 * returned by getList change this record. The outer class and both nested classes implement
 * Serializable, as Java requires of every non-transient field's runtime object when the record is
 * serialized, including whatever sits in the two Object fields.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;
import java.util.List;

public class EarlySignRecord implements Serializable {


    private ScoreBean score;                        // 签到信息
    /**
     * Null until setList is called, so callers that iterate it must handle that case.
     */
    private List<SignRecordBean> list;              // 参与者列表

    public ScoreBean getScore() {
        return score;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    public List<SignRecordBean> getList() {
        return list;
    }

    public void setList(List<SignRecordBean> list) {
        this.list = list;
    }

    /**
     * Holds the per-user totals; every int field reads 0 until its setter is called.
     */
    public static class ScoreBean implements Serializable {
        /**
         * awardCoin : 0
         * awardCount : 0
         * continueCount : 0
         * joinCount : 0
         * other : null
         * payCoin : 0
         * userId : 0
         */

        private int awardCoin;
        private int awardCount;
        private int continueCount;      // 连续签到
        private int joinCount;          // 总签到
        /**
         * Declared as Object, so any value can be stored here; serializing the record throws
         * NotSerializableException if the stored object is not Serializable.
         */
        private Object other;
        private int payCoin;
        private int userId;

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }

        public int getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(int awardCount) {
            this.awardCount = awardCount;
        }

        public int getContinueCount() {
            return continueCount;
        }

        public void setContinueCount(int continueCount) {
            this.continueCount = continueCount;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public void setJoinCount(int joinCount) {
            this.joinCount = joinCount;
        }

        public Object getOther() {
            return other;
        }

        public void setOther(Object other) {
            this.other = other;
        }

        public int getPayCoin() {
            return payCoin;
        }

        public void setPayCoin(int payCoin) {
            this.payCoin = payCoin;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * One row of the list; besides the sample keys in its doc comment it also carries bid and
     * createTime.
     */
    public static class SignRecordBean implements Serializable {
        /**
         * awardCoin : 0
         * divideCount : 0
         * id : 200
         * inviteCount : 0
         * paySign : 1
         * shopCount : 0
         * signDate : null
         * state : 0
         * userId : 0
         */

        private int awardCoin;
        private String bid;
        /**
         * Held as long, so values outside the int range fit; id below is long for the same reason.
         */
        private long createTime;
        private int divideCount;
        private long id;
        private int inviteCount;
        private int paySign;
        private int shopCount;
        /**
         * Typed Object like ScoreBean.other, so the same serialization rule applies; the sample
         * shows it as null.
         */
        private Object signDate;
        private int state;
        private int userId;

        public int getAwardCoin() {
            return awardCoin;
        }

        public void setAwardCoin(int awardCoin) {
            this.awardCoin = awardCoin;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getDivideCount() {
            return divideCount;
        }

        public void setDivideCount(int divideCount) {
            this.divideCount = divideCount;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public int getPaySign() {
            return paySign;
        }

        public void setPaySign(int paySign) {
            this.paySign = paySign;
        }

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }

        public Object getSignDate() {
            return signDate;
        }

        public void setSignDate(Object signDate) {
            this.signDate = signDate;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
