/*
 * A serializable row model for a coin-exchange item, filled from the shop list response and drawn
 * by JinbiAdapter.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import java.io.Serializable;

public class JinBiInfo implements Serializable {
    public String itemId;
    public String img;
    public String shopTitle;
    public String coinPoint;
    public int mall;
    public int state;
    public String srcPoint;
}
