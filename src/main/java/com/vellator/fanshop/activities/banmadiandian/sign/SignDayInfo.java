/*
 * Holds the daySign/msg reply. userDaySign fills the balance, tip and sign button, and the whole
 * object is handed to SignDate to draw the calendar.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import java.io.Serializable;
import java.util.List;

public class SignDayInfo implements Serializable{

    public UserDaySignBean userDaySign;
    public List<SignListBean> signList;

    @Override
    public String toString() {
        return "SignDayInfo{" +
                "userDaySign=" + userDaySign +
                ", signList=" + signList +
                '}';
    }

    public static class UserDaySignBean {
        /**
         * SignActivity2 treats 1 as signed today and any other value as not signed.
         */
        public int sign;
        public int signNum;
        /**
         * Kept as text; SignActivity2 shows it directly and also parses it to an int.
         */
        public String coin;
        public int continuousSign;
        public int exchange;
        public int share;
        public String tip;
        public String lastSignTime;
        public int helpCount;
        public long createTime;
        public int userId;
    }

    public static class SignListBean {
        public int sign;
        public long date;
        public String multiple;
    }
}
