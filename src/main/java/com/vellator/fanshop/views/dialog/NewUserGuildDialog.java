package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Welcomes a new user after the first sign-in: "去看看" closes and calls back (the caller opens the
 * beginner's guide), "跳过" only closes.
 */
public class NewUserGuildDialog extends BaseDialog {

    private final GotoLoginCallBack mCallBack;

    public NewUserGuildDialog(Context context, GotoLoginCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmContent("新手指引",
                "欢迎来到斑马点点！花一分钟看看如何领券省钱、分享赚钱",
                "跳过", null,
                "去看看", new Runnable() {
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
