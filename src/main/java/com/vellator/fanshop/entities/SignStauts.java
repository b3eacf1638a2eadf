/*
 * Serializable sign-in status holding signDay and signStauts as strings; only signDay has a getter
 * and setter in this class.
 */
package com.vellator.fanshop.entities;

import java.io.Serializable;

public class SignStauts implements Serializable {

    /**
     * signDay : 1
     * signStauts : 1
     */

    private String signDay;
    private String signStauts;

    public String getSignDay() {
        return signDay;
    }

    public void setSignDay(String signDay) {
        this.signDay = signDay;
    }

}
