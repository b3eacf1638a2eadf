/*
 * Serializable record for one notice in the list that MessageTypeListActivity fetches and
 * displays. There, jumpType picks where a tap goes in a type 2 list: 1 opens jumpParam in
 * CommonWebViewActivity, 2 in AliSdkWebViewProxyActivity. toString prints every field.
 */
package com.vellator.fanshop.activities.banmadiandian.message;

import java.io.Serializable;

public class MsgTypeInfo implements Serializable {
    private static final long serialVersionUID = -5716389460405708541L;

    public String content;
    public long  createDate;
    public String id;
    public String img;
    public int    isAll;
    public int    isRead;
    /**
     * URL passed on as the "webUrl" extra when a row is tapped.
     */
    public String jumpParam;
    public int jumpType;
    public String title;
    public int type;
    public String userId;

    @Override public String toString() {
        return "MsgTypeInfo{" +
                "content='" + content + '\'' +
                ", createDate=" + createDate +
                ", id=" + id +
                ", img='" + img + '\'' +
                ", isAll=" + isAll +
                ", isRead=" + isRead +
                ", jumpParam='" + jumpParam + '\'' +
                ", jumpType=" + jumpType +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                '}';
    }
}
