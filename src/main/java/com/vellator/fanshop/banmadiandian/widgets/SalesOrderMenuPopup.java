/*
 * Three-item drop-down menu that slides in from above. Tapping an item sends a fixed code (-1, 0
 * or 1 for the first, second and third item) to a listener in a static field, then dismisses.
 * Because the field is static, the last listener set receives picks from every instance. It must
 * be set before any tap.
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

public class SalesOrderMenuPopup extends BasePopupWindow implements View.OnClickListener {

    public static VipDataCallBackListener mListener;

    public static void VipDataCallBackListener(VipDataCallBackListener listener){
        mListener = listener;
    }

    public SalesOrderMenuPopup(Activity context) {
        // Both dimensions wrap content; the three items found below come from the layout that
        // onCreateContentView inflates.
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tx_1).setOnClickListener(this);
        findViewById(R.id.tx_2).setOnClickListener(this);
        findViewById(R.id.tx_3).setOnClickListener(this);
        setAlignBackground(false);
        setBackgroundColor(context.getResources().getColor(R.color.transparent_00000000));



    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The menu starts 350 dp above its rest position and drops in over 450 ms. Tension 1.0
        // overshoots by about 3.7 percent, roughly 13 dp, about two thirds of the way through,
        // then settles.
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
        // Tension -4 makes the curve dip about 5 percent below zero about a ninth into the 400 ms.
        // The menu nudges down roughly 18 dp before rising 350 dp out of view.
        dismissAnim.setInterpolator(new OvershootInterpolator(-4.0f));
        return dismissAnim;
    }



    @Override
    public void showPopupWindow(View v) {

        super.showPopupWindow(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.sales_order_popup_menu);
    }

    @Override
    public void onClick(View v) {
        // There is no action for other ids, so such taps leave the popup open.
        switch (v.getId()) {
            case R.id.tx_1:
                mListener.onVipNumber(-1);
                dismiss();
                break;
            case R.id.tx_2:
                mListener.onVipNumber(0);
                dismiss();
                break;
            case R.id.tx_3:
                mListener.onVipNumber(1);
                dismiss();
                break;
            default:
        }
    }
}
