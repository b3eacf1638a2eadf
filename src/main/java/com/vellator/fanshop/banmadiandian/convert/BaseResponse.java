/*
 * Generic reply envelope that pairs an integer status with a payload of type T.
 */
package com.vellator.fanshop.banmadiandian.convert;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int status;
    public T msg;

}
