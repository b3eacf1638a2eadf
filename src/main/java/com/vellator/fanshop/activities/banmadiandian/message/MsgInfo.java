/*
 * Serializable holder for a message entry with a timestamp, id, image, count and title. toString
 * prints every field in one line.
 */
package com.vellator.fanshop.activities.banmadiandian.message;

import java.io.Serializable;

public class MsgInfo implements Serializable {
    private static final long serialVersionUID = -4918107034895187023L;
    public long date;
    public int id;
    public String img;
    public int num;
    public String title;

    @Override public String toString() {
        return "MsgInfo{" +
                "date=" + date +
                ", id=" + id +
                ", img='" + img + '\'' +
                ", num=" + num +
                ", title='" + title + '\'' +
                '}';
    }
}
