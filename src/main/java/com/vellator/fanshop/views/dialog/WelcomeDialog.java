/*
 * Shows a welcome dialog whose login button closes it and then notifies a caller-supplied
 * callback. show(Object) stores optional data and dismiss clears it. Both skip the window call
 * when the hosting FragmentActivity is already destroyed. onCreate sizes the window from the
 * screen width, then derives the background height, button size and button offset from that width
 * by fixed ratios.
 */
package com.vellator.fanshop.views.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.DisplayUtil;

//欢迎弹窗，点击按钮去登录
public class WelcomeDialog extends Dialog {

    /**
     * Static, so every instance shares one monitor; setData writes under it, and getLock lets
     * callers hold the same monitor.
     */
    private static final Object LOCK = new Object();

    private Context mContext;
    private Object mData; // 显示弹出对话框的时候需要的数据

    private int mMarginDp = 80; // Dialog和屏幕的间隔dp值
    private int mDefaultSize = 100;
    int mType = 2;

    GotoLoginCallBack mGotoLoginCallBack; // 点击按钮的回调；

    public WelcomeDialog(Context context, GotoLoginCallBack gotoLoginCallBack) {
        super(context, R.style.MyDialogStyleBottom);
        // Back presses and outside taps cannot close it, so the button or a dismiss call is the
        // way out.
        setCancelable(false);
        mContext = context;
        mGotoLoginCallBack = gotoLoginCallBack;
    }

    public static Object getLock() {
        return LOCK;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityDestroyed() {
        // Only a FragmentActivity context is checked; any other context counts as alive.
        if (mContext instanceof FragmentActivity) {
            return ((FragmentActivity) mContext).isDestroyed();
        }
        return false;
    }

    public void setData(Object o) {
        synchronized (LOCK) {
            mData = o;
        }
    }

    public Object getData() {
        return mData;
    }

    public void show(Object data) {
        // Null keeps the data set earlier, which is how the no-argument show() reuses it.
        if (data != null) {
            setData(data);
        }
        if (!isActivityDestroyed()) {
            super.show();
        }
    }


    public void dismiss() {
        // Cleared even when the activity is gone and the window is left untouched.
        mData = null;
        if (!isActivityDestroyed()) {
            super.dismiss();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome);

        Window window = getWindow();
        // Sizing and the button listener are applied only when a window exists.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;

            int dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels -
                    DisplayUtil.dp2px(mMarginDp);
            // Example: if dp2px(80) gives 240 on a 1080 px wide screen, width is 840 and height is
            // 840*782/674, truncated to 974.
            int dialogHeight = (int) (dialogWidth * 782f / 674f);
            params.width = dialogWidth;
            params.height = dialogHeight;
            window.setAttributes(params);

            //设置高度
            LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
            LinearLayout.LayoutParams ll_paramsBG = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT ,
                    dialogHeight );
            ll_bg.setLayoutParams(ll_paramsBG);

            // Continuing the example, the button is 568 wide and 568*108/469, truncated to 130,
            // high.
            int btnWidth = (int) (dialogWidth * 456f / 674f);
            int btnHeight = (int) (btnWidth * 108f / 469f);

            Button btnGoLogin = (Button) findViewById(R.id.btnGoLogin);
            //设置宽度
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    btnWidth,
                    btnHeight);

            // With height 974 the button's top margin is 974*570/784, truncated to 708 px.
            ll_params.topMargin = (int)(dialogHeight * 570f/ 784f);
            btnGoLogin.setLayoutParams(ll_params);
            //立即登录
            btnGoLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the callback runs with the dialog closed
                    // and its data cleared.
                    dismiss();
                    if (mGotoLoginCallBack != null) {
                        mGotoLoginCallBack.onSubmit();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        show(null);
    }

    public interface GotoLoginCallBack {

        void onSubmit();
    }
}
