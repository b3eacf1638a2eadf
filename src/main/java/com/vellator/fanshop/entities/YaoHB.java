package com.vellator.fanshop.entities;

/**
 * One line of the shake-red-packet feed: who (nickname, head picture), the rate won in percent and
 * the line type (1 for a won packet).
 */
public class YaoHB {

    private String nick;
    private String head;
    private double rate;
    private int type;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
