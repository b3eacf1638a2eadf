package com.vellator.fanshop.banmadiandian.callback;

/**
 * Menu popups report the code of the entry picked (the member level or order filter it stands for).
 */
public interface VipDataCallBackListener {
    void onVipNumber(int number);
}
