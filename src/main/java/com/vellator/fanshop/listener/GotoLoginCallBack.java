/*
 * Single no-argument callback; callers invoke onSubmit to notify an implementer.
 */
package com.vellator.fanshop.listener;

public interface GotoLoginCallBack {
    void onSubmit();
}
