/*
 * Status-only reply for BaseResponse<Void>, decoded when there is no payload to read.
 */
package com.vellator.fanshop.banmadiandian.convert;

import java.io.Serializable;

public class BaseResultResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    public int status;

    /**
     * Copies only status into a new BaseResponse, so its msg stays null.
     */
    public BaseResponse toResultResponse() {
        BaseResponse mResponse = new BaseResponse();
        mResponse.status = status;
        return mResponse;
    }

}
