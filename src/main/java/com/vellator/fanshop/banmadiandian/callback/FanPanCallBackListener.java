package com.vellator.fanshop.banmadiandian.callback;

/**
 * Told by the address and prize dialogs that their confirm button was tapped, so the opener can
 * update its own button.
 */
public interface FanPanCallBackListener {
    void changeButtonStatus();
}
