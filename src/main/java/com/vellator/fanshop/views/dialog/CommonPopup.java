/*
 * Shows a full-screen PopupWindow with a progress bar. The Builder supplies the context, and
 * show() inflates the layout once, sets both the primary and secondary progress to zero, then
 * displays the popup from the bottom. setProgress updates the bar only after show has created it,
 * so values set earlier are dropped. Because the reset happens only on the first inflate, showing
 * the popup again keeps the last progress value.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.vellator.fanshop.R;

/**
 * 定义参数
 */
public class CommonPopup extends PopupWindow {
    private final Context context;
    private int rlParentHeight;
    private View popupView;
    private ProgressBar mProgress;
    private int progress;
    private boolean isSupport;

    public CommonPopup(Builder builder) {
        this.context = builder.context;
        this.rlParentHeight = builder.rlParentHeight;
    }

    public void setSupport(String msg) {
        msg.contains("不支持");
    }

    /**
     * 展示popup
     */
    public void show() {
        initView();
        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);
        showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The bar is reset to zero only when the view is first created.
     */
    private void initView() {
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.view_common_builder, null);
            mProgress = (ProgressBar) popupView.findViewById(R.id.pb_progress);
            mProgress.setProgress(0);
            mProgress.setSecondaryProgress(0);
        }
    }

    /**
     * 设置滚动进度条
     */
    public void setProgress(int progress) {
        // mProgress is null until the first show, so earlier calls do nothing.
        if (mProgress != null) {
            mProgress.setProgress(progress);
        }
    }

    /**
     * 构造器
     */
    public static class Builder {

        private final Context context;
        private int rlParentHeight = 200;
        private boolean isSupport;

        /**
         * Only a context is required; the height defaults to 200.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setParentHeight(int rlParentHeight) {
            this.rlParentHeight = rlParentHeight;
            return this;
        }

        public CommonPopup build() {
            return new CommonPopup(this);
        }
    }
}
