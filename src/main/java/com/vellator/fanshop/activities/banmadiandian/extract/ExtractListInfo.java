/*
 * Serializable record for one withdrawal entry, filled from the list_withdraws reply and shown by
 * ExtractHistoryAdapter. toString prints every field, which is what the history screen's log line
 * shows for each record.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import java.io.Serializable;

public class ExtractListInfo implements Serializable {

    /**
     * Keeping this value fixed keeps previously serialized instances readable.
     */
    private static final long serialVersionUID = -9021004965644673480L;

    public String account;
    public String accountName;
    public int awardTypeId;
    public String date;
    public String exPlain;
    public String id;
    public String name;
    public double point;
    /**
     * Numeric state code, turned into a label only in ExtractHistoryAdapter.convert.
     */
    public int status;

    @Override
    public String toString() {
        return "ExtractListInfo{" +
                "account='" + account + '\'' +
                ", accountName='" + accountName + '\'' +
                ", awardTypeId=" + awardTypeId +
                ", date='" + date + '\'' +
                ", exPlain='" + exPlain + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", point=" + point +
                ", status=" + status +
                '}';
    }
}
