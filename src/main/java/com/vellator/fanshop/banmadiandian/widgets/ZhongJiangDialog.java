/*
 * Shows a dialog with a coin amount and forwards its button tap to a listener kept in a static
 * field. onCreateView builds the text from the constructor's coin. setUiBeforShow needs btn to
 * have been found already, and wires the button to dismiss the dialog and then notify the
 * listener.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.banmadiandian.callback.FanPanCallBackListener;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 转盘中奖dialog
 */
public class ZhongJiangDialog extends BaseDialog<ZhongJiangDialog> {

    private Button btn;
    private TextView mTvCoin;
    private String coin;

    /**
     * Shared by every instance, so the last listener registered receives all taps. onClick calls
     * it directly, so it has to be set before the button is tapped.
     */
    public static  FanPanCallBackListener mListener;

    public static  void FanPanCallBackListener(FanPanCallBackListener
                                               listener){
        mListener = listener;
    }

    public ZhongJiangDialog(Context context,String coin) {
        super(context);
        this.coin = coin;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.layout_zj, null);
        btn = (Button) inflate.findViewById(R.id.btn);
        mTvCoin = (TextView) inflate.findViewById(R.id.coin);
        // A coin of "50" reads +50金币.
        mTvCoin.setText("+"+coin+"金币");
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.changeButtonStatus();
            }
        });
    }
}
