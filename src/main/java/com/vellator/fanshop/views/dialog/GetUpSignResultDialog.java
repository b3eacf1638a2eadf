/*
 * Shows the check-in result in a layout centred with a 40dp margin on each side; the constructor
 * only stores its arguments, and onCreate fills the views from them. The success flag picks the
 * title, the amount line and which button area is visible. Listeners are attached to every button
 * whatever the flag, so visibility alone decides what can be tapped.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;

/**
 * Result of an early-rise check-in, over the given background picture. On success: today's pool
 * (sucPoint) to be shared, the line of text, and "报名明日挑战" (onGotoSign) and "邀请好友"
 * (onShare). On failure: the stake that went into the pool (failPoint), the line of text and
 * "知道了". Every button closes the dialog first.
 */
public class GetUpSignResultDialog extends BaseDialog {

    /**
     * A drawable resource id passed straight to setImageResource, so it must name a drawable in
     * the app.
     */
    private final int mBgId;
    /**
     * Both amounts are strings joined as-is into fixed text: sucPoint "12.5" shows 今日奖池 12.5 元,
     * and a null shows the word null.
     */
    private final String mSucPoint;
    private final String mFailPoint;
    private final String mText;
    private final boolean mSuc;
    private final OnClickCallBack mCallBack;

    public GetUpSignResultDialog(Context context, int bgId, String sucPoint, String failPoint,
                                 String text, boolean suc, OnClickCallBack callBack) {
        super(context);
        mBgId = bgId;
        mSucPoint = sucPoint;
        mFailPoint = failPoint;
        mText = text;
        mSuc = suc;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_dialog_getup_result);
        centerWindow(40);

        ((ImageView) findViewById(R.id.vw_getup_bg)).setImageResource(mBgId);
        TextView title = (TextView) findViewById(R.id.vw_getup_title);
        TextView point = (TextView) findViewById(R.id.vw_getup_point);
        ((TextView) findViewById(R.id.vw_getup_text)).setText(mText);
        View sucButtons = findViewById(R.id.vw_getup_suc_buttons);
        View okButton = findViewById(R.id.vw_getup_ok);
        // Exactly one button area is visible: success shows the sign-up/share pair and hides 知道了,
        // failure does the reverse.
        if (mSuc) {
            title.setText("打卡成功");
            point.setText("今日奖池 " + mSucPoint + " 元");
            sucButtons.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        } else {
            title.setText("打卡失败");
            point.setText(mFailPoint + " 元挑战金已进入奖池");
            sucButtons.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.vw_getup_goto_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onGotoSign runs, the dialog has already been asked to close, so the
                // handler cannot rely on it still showing.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onGotoSign();
                }
            }
        });
        findViewById(R.id.vw_getup_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onShare();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both methods run only after dismiss. With a null callback, the two success buttons just
     * close the dialog.
     */
    public interface OnClickCallBack {
        void onGotoSign();

        void onShare();
    }
}
