/*
 * Popup item callback that passes the chosen object and an integer number.
 */
package com.vellator.fanshop.listener;

public interface PopItemClickBack {
    void onItemClick(Object object, int number);
}
