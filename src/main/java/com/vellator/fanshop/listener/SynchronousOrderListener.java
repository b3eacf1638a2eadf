/*
 * Callback pair reporting when an order sync starts and its boolean result.
 */
package com.vellator.fanshop.listener;

public interface SynchronousOrderListener {
    void synchronousResult(boolean result);
    void synchronousStart();
}
