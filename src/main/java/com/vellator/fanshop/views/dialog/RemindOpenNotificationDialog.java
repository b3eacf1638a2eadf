package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;

import com.vellator.fanshop.TaoApplication;

/**
 * Asks the user to turn notifications on: "去开启" closes and calls back (the caller opens the app's
 * system settings), "以后再说" only closes. Showing it stores the time as "openNotification", which
 * MainActivity reads to ask again only two days later.
 */
public class RemindOpenNotificationDialog extends BaseDialog {

    private final GotoLoginCallBack mCallBack;

    public RemindOpenNotificationDialog(Context context, GotoLoginCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaoApplication.setSpLong("openNotification", System.currentTimeMillis());
        setConfirmContent("开启通知",
                "打开通知，第一时间收到返利到账、订单和活动提醒",
                "以后再说", null,
                "去开启", new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onSubmit();
                        }
                    }
                });
        centerWindow(40);
    }

    public interface GotoLoginCallBack {
        void onSubmit();
    }
}
