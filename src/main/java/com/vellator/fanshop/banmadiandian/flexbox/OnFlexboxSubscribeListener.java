/*
 * Callback that receives a list of items of type T.
 */
package com.vellator.fanshop.banmadiandian.flexbox;

import java.util.List;

public interface OnFlexboxSubscribeListener<T> {
    void onSubscribe(List<T> mFlexboxList);
}
