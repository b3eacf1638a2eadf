/*
 * Callback with no arguments, set on AdapterDate through setOnSignedSuccess.
 */
package com.vellator.fanshop.activities.banmadiandian.sign.signview;

public interface OnSignedSuccess {
    void OnSignedSuccess();
}
