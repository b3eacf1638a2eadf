/*
 * Serializable bean pairing an integer money amount with an integer golden amount, plus an
 * isSelected flag stored as an int rather than a boolean.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import java.io.Serializable;

public class GoldenExchange implements Serializable  {

    private int money;
    private int golden;
    private int isSelected;
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getGolden() {
        return golden;
    }

    public void setGolden(int golden) {
        this.golden = golden;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
