package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.views.countdownview.CountdownView;

/**
 * The treasure box. Type 0: the box is still locked, with the time left until it opens. Type 1:
 * the box was just opened, with the reward and the time until the next one. The button closes the
 * dialog and calls onSubmit (the callers open the ad page); closing by the cross or the back key
 * calls close().
 */
public class TreasureDialog extends BaseDialog {

    private static final int TYPE_OPENED = 1;

    private final int mType;
    private final String mPoint;
    private final long mTime;
    private final GotoLoginCallBack mCallBack;

    public TreasureDialog(Context context, int type, String point, long time, GotoLoginCallBack callBack) {
        super(context);
        mType = type;
        mPoint = point;
        mTime = time;
        mCallBack = callBack;
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallBack != null) {
                    mCallBack.close();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_dialog_treasure);
        centerWindow(50);

        ImageView box = (ImageView) findViewById(R.id.vw_treasure_box);
        TextView title = (TextView) findViewById(R.id.vw_treasure_title);
        TextView timeLabel = (TextView) findViewById(R.id.vw_treasure_time_label);
        CountdownView countdown = (CountdownView) findViewById(R.id.vw_treasure_countdown);
        if (mType == TYPE_OPENED) {
            box.setImageResource(R.mipmap.icon_treasure_opend);
            title.setText("恭喜获得 " + mPoint + " 元");
            timeLabel.setText("距离下次开启宝箱");
        } else {
            box.setImageResource(R.mipmap.icon_treasure_normal);
            title.setText("宝箱还未到开启时间");
            timeLabel.setText("距离开启宝箱还有");
        }
        countdown.start(mTime);

        findViewById(R.id.vw_treasure_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onSubmit();
                }
            }
        });
        findViewById(R.id.vw_treasure_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported through the cancel listener.
                cancel();
            }
        });
    }

    public interface GotoLoginCallBack {
        void onSubmit();

        void close();
    }
}
