/*
 * Single no-argument callback; callers invoke onSuccess to notify implementers.
 */
package com.vellator.fanshop.listener;

public interface DownImageListener {
    void onSuccess();
}
