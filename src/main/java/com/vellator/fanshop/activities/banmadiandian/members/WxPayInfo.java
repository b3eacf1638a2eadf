/*
 * Holds the WeChat H5 pay response: code_url is loaded into the WebView, and order_id is used to
 * query the payment result.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import java.io.Serializable;

public class WxPayInfo implements Serializable {


    private static final long serialVersionUID = -1926086302331528172L;
	public String code_url;
    public String order_id;

    @Override
    public String toString() {
        return "WxPayInfo{" +
                "code_url='" + code_url + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
