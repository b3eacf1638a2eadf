/*
 * Same slide-down three-item menu as SalesOrderMenuPopup, but with a fixed width and codes 0, 2
 * and 1 for the first, second and third item. The code order therefore differs from the item
 * order. The listener sits in a static field shared by all instances. The last one set receives
 * every pick and must be set before a tap.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.vellator.fanshop.R;
import com.vellator.fanshop.banmadiandian.callback.VipDataCallBackListener;

import razerdp.basepopup.BasePopupWindow;

public class TeamMenuPopup extends BasePopupWindow implements View.OnClickListener {

    public static VipDataCallBackListener mListener;

    public static void VipDataCallBackListener(VipDataCallBackListener listener){
        mListener = listener;
    }

    public TeamMenuPopup(Activity context) {
        // Fixed width of 300 while the height wraps content; unlike the animation offsets, this
        // value is not passed through dipToPx.
        super(context, 300, ViewGroup.LayoutParams.WRAP_CONTENT);



        findViewById(R.id.tx_1).setOnClickListener(this);
        findViewById(R.id.tx_2).setOnClickListener(this);
        findViewById(R.id.tx_3).setOnClickListener(this);
        setAlignBackground(false);
        setBackgroundColor(context.getResources().getColor(R.color.transparent_00000000));

    }

    @Override
    protected Animation onCreateShowAnimation() {
        TranslateAnimation showAnim = new TranslateAnimation(
                0, 0,
                -dipToPx(350), 0);
        showAnim.setDuration(450);
        showAnim.setInterpolator(new OvershootInterpolator(1.0f));
        return showAnim;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation dismissAnim = new TranslateAnimation(
                0, 0,
                0, -dipToPx(350)

        );
        dismissAnim.setDuration(400);
        // Negative tension gives a short downward dip before the 400 ms rise.
        dismissAnim.setInterpolator(new OvershootInterpolator(-4.0f));
        return dismissAnim;
    }



    @Override
    public void showPopupWindow(View v) {

        super.showPopupWindow(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_menu);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other id match no case, so the popup stays open.
        switch (v.getId()) {
            case R.id.tx_1:
                mListener.onVipNumber(0);
                dismiss();
                break;
            case R.id.tx_2:
                mListener.onVipNumber(2);
                dismiss();
                break;
            case R.id.tx_3:
                mListener.onVipNumber(1);
                dismiss();
                break;
        }
    }
}
