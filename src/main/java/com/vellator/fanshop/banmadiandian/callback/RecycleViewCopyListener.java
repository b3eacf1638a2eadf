package com.vellator.fanshop.banmadiandian.callback;

import android.view.View;

/**
 * Long press on a list row's text: the pressed view, the text to copy and the row position.
 */
public interface RecycleViewCopyListener {
    void callBackContent(View view, String content, int position);
}
