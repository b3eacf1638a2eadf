/*
 * Callback that SellAdapter invokes on share taps, passing the post and the adapter mode.
 */
package com.vellator.fanshop.activities.banmadiandian.circle;

public interface SellShareBack {
    void share(SellEntity data, int currentType);
}
