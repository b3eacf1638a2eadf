package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * First visit to the early-rise challenge: a short summary of the rules. "查看规则" closes and calls
 * back (the caller opens the full rules), "知道了" only closes.
 */
public class GetUpWelcomeDialog extends BaseDialog {

    private final GotoLoginCallBack mCallBack;

    public GetUpWelcomeDialog(Context context, GotoLoginCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmContent("早起打卡挑战",
                "报名参加明日挑战，次日在打卡时段内打卡成功，即可瓜分奖池；未打卡的挑战金将进入奖池",
                "知道了", null,
                "查看规则", new Runnable() {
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
