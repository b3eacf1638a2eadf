package com.vellator.fanshop.banmadiandian.base;

import com.vellator.fanshop.banmadiandian.test.Test;

import java.io.Serializable;

/**
 * A failed reply of the server: {"status": n, "msg": {"errorMsg": "...", "errorCode": n}}.
 */
public class BaseErrorMsg implements Serializable {

    private static final long serialVersionUID = 2875024785164309853L;

    public int status;
    public Test msg;
}
