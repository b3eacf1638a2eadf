/*
 * Coupon lookup result for one product, filled from the msg of the getHy reply.
 * CommonWebViewActivity shows backPoint and coupon on its buttons, opens url to buy, and passes
 * the rest on for sharing.
 */
package com.vellator.fanshop.activities.banmadiandian.webview;

import java.io.Serializable;

public class OneKeyFindInfo implements Serializable {

    /**
     * A fixed ID keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 8268198551728674641L;

    public String itemId ;
    public double srcPoint;
    public double coupon;
    public double backPoint;
    public double payPoint;
    public String url;

    @Override
    public String toString() {
        return "OneKeyFindInfo{" +
                "itemId='" + itemId + '\'' +
                ", srcPoint=" + srcPoint +
                ", coupon=" + coupon +
                ", backPoint=" + backPoint +
                ", payPoint=" + payPoint +
                ", url='" + url + '\'' +
                '}';
    }
}
