package com.vellator.fanshop.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTradeResult;

import java.lang.ref.WeakReference;

/**
 * Hears how a Taobao trade page opened from a screen ends. A finished payment triggers an order
 * sync (the broadcast UPDATE_ORDER, on which the main screen syncs the orders); a failure is
 * toasted on the screen.
 */
public class CustomTradeCallback implements AlibcTradeCallback {

    private final WeakReference<Activity> activity;

    public CustomTradeCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult result) {
        Activity screen = activity.get();
        if (screen != null) {
            screen.sendBroadcast(new Intent("com.vellator.fanshop.action.UPDATE_ORDER"));
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtil.e("trade failed: " + code + " " + msg);
        Activity screen = activity.get();
        if (screen != null && !screen.isFinishing() && msg != null && !msg.isEmpty()) {
            ToastUtil.makeText(screen, msg).show();
        }
    }
}
