/*
 * Serializable record of a delivery address, phone number and contact name, with a toString that
 * prints all three fields for logging.
 */
package com.vellator.fanshop.activities.makemoney;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    private static final long serialVersionUID = 246651432472234814L;
    public String addr;
    public String tel;
    public String name;

    @Override
    public String toString() {
        return "AddressInfo{" +
                "addr=" + addr +
                ", tel=" + tel +
                ", name=" + name +
                '}';
    }
}
