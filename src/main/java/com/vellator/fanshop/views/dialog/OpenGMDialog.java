package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Shown when tapping the challenge button while no check-in is possible (the sign-up is for a
 * later day, or it's outside the check-in hours): "查看排行榜" closes and calls back (the caller
 * opens the ranking), "知道了" only closes.
 */
public class OpenGMDialog extends BaseDialog {

    private final GotoLoginCallBack mCallBack;

    public OpenGMDialog(Context context, GotoLoginCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmContent("温馨提示",
                "还没到你的打卡时间哦，请在打卡时段内再来，先去看看人气排行榜吧",
                "知道了", null,
                "查看排行榜", new Runnable() {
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
