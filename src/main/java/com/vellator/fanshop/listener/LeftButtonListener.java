/*
 * Single no-argument callback whose leftCallBack method implementers supply for callers.
 */
package com.vellator.fanshop.listener;

public interface LeftButtonListener {
    void leftCallBack();
}
