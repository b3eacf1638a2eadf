/*
 * Callback that receives one selected item of type T.
 */
package com.vellator.fanshop.banmadiandian.flexbox;

public interface TagWithListener <T>{
    void onItemSelect(T item);
}
