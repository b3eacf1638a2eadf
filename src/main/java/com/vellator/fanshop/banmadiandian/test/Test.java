/*
 * Serializable holder for an error message and a numeric error code, with a toString that prints
 * both.
 */
package com.vellator.fanshop.banmadiandian.test;

import java.io.Serializable;

public class Test implements Serializable{


    /**
     * Fixed so serialized copies stay readable across recompiles.
     */
    private static final long serialVersionUID = -6936042896300926991L;

    public String errorMsg;
    public int errorCode;

    @Override
    public String toString() {
        return "Test{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
