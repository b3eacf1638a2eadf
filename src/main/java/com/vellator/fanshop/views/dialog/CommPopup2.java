/*
 * Shows a full-screen PopupWindow with a message box and cancel and confirm buttons from the
 * view_common2 layout, configured through the nested Builder. build() copies the Builder's values
 * into a new CommPopup2, and show() inflates the layout on its first call only, then sizes the
 * popup to full screen and shows it at the bottom. A cancel click runs the left listener and then
 * dismisses. A confirm click only runs the right listener and leaves the popup open. Content
 * gravity is not configurable here, and the confirm style and plain-text color come from the
 * layout.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.listener.LeftButtonListener;
import com.vellator.fanshop.listener.RightButtonListener;
import com.vellator.fanshop.utils.DisplayUtil;

/**
 * 定义参数
 */
public class CommPopup2 extends PopupWindow {

    private final String txtWord;
    private final Context context;
    /**
     * Box height passed through dp2px; the Builder's default is 200.
     */
    private int rlParentHeight;
    private final int txtTopWordHeight;
    private View popupView;
    private String tvCancelWord;
    private String tvSureWord;
    private String title;
    /**
     * One visibility constant applied to both buttons.
     */
    private int cancelAndSureVisibility;
    private boolean isShowRight;
    private LeftButtonListener leftButtonListen;
    private RightButtonListener rightButtonListen;
    private boolean isHtml = false;

    public CommPopup2(Builder builder) {
        this.txtWord = builder.txtWord;
        this.context = builder.context;
        this.rlParentHeight = builder.rlParentHeight;
        this.txtTopWordHeight = builder.txtTopWordHeight;
        this.tvCancelWord = builder.tvCancelWord;
        this.tvSureWord = builder.tvSureWord;
        this.title = builder.title;
        this.cancelAndSureVisibility = builder.cancelAndSureVisibility;
        this.isShowRight = builder.isShowRight;
        this.leftButtonListen = builder.leftButtonListen;
        this.rightButtonListen = builder.rightButtonListen;
        this.isHtml = builder.isHtml;
    }

    /**
     * 展示popup
     */
    public void show() {
        // The inflated view is reused on later shows because initView only inflates when popupView
        // is null.
        initView();
        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);
        showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }


    private void initView() {
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.view_common2, null);
            // Cancel runs the left listener, if any, and then always dismisses.
            popupView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftButtonListen != null) {
                        leftButtonListen.leftCallBack();
                    }
                    dismiss();
                }
            });

            LinearLayout rlCommonParent = (LinearLayout) popupView.findViewById(R.id.rl_common_parent);
            LinearLayout llRight = (LinearLayout) popupView.findViewById(R.id.ll_right);
            // Hiding the right section does not restyle the confirm button here.
            if (!isShowRight) {
                llRight.setVisibility(View.GONE);
            }
            // The box is dp2px(300) wide and dp2px(rlParentHeight) tall. The box's parent in
            // view_common2 must be a RelativeLayout for these params.
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(300), DisplayUtil.dp2px(rlParentHeight));
            rlCommonParent.setLayoutParams(rLp);


            TextView topWord = (TextView) popupView.findViewById(R.id.tv_content);
            // Plain text keeps the layout's color, and HTML lets font tags in txtWord set the
            // color.
            if (!isHtml) {
                topWord.setText(txtWord);
            } else {
                topWord.setText(Html.fromHtml(txtWord));
            }

            TextView txtCancel = (TextView) popupView.findViewById(R.id.txt_cancel);
            // Both buttons share this visibility. A null or empty label keeps the layout's text.
            txtCancel.setVisibility(cancelAndSureVisibility);
            if (!TextUtils.isEmpty(tvCancelWord)) {
                txtCancel.setText(tvCancelWord);
            }

            TextView txtEnter = (TextView) popupView.findViewById(R.id.txt_ok);
            txtEnter.setVisibility(cancelAndSureVisibility);

            if (!TextUtils.isEmpty(tvSureWord)) {
                txtEnter.setText(tvSureWord);
            }

            // Confirm only notifies the right listener and does not dismiss.
            txtEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightButtonListen != null) {
                        rightButtonListen.rightCallBack();
                    }
                }
            });
        }

    }

    /**
     * 构造器
     */
    public static class Builder {

        private final String txtWord;
        private final int txtTopWordHeight;
        private final Context context;
        private int rlParentHeight = 200;
        private String tvCancelWord;
        private String tvSureWord;
        private String title;
        private int cancelAndSureVisibility = View.VISIBLE;
        private boolean isShowRight = true;
        private LeftButtonListener leftButtonListen;
        private RightButtonListener rightButtonListen;
        private boolean isHtml = false;

        /**
         * The content text, txtTopWordHeight and context are required; other settings have
         * defaults.
         */
        public Builder(String txtWord, int txtTopWordHeight, Context context) {
            this.txtWord = txtWord;
            this.txtTopWordHeight = txtTopWordHeight;
            this.context = context;
        }

        public Builder setParentHeight(int rlParentHeight) {
            this.rlParentHeight = rlParentHeight;
            return this;
        }

        public Builder setCancelAndSureVisibility(int cancelAndSureVisibility) {
            this.cancelAndSureVisibility = cancelAndSureVisibility;
            return this;
        }

        /**
         * Passes a null listener, which clears any cancel listener set earlier.
         */
        public Builder setCancelVisibilityAndWord(int cancelAndSureVisibility, String tvCancelWord) {
            this.cancelAndSureVisibility = cancelAndSureVisibility;
            return setCancelWord(tvCancelWord, null);
        }

        public Builder setCancelWord(String txt, LeftButtonListener leftButtonListen) {
            this.leftButtonListen = leftButtonListen;
            tvCancelWord = txt;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The confirm label and listener are set together.
         */
        public Builder setSureAndWord(String txt, RightButtonListener rightButtonListen) {
            this.rightButtonListen = rightButtonListen;
            tvSureWord = txt;
            return this;
        }

        public Builder setIsShowRight(boolean isShowRight) {
            this.isShowRight = isShowRight;
            return this;
        }

        /**
         * Each call returns a new popup built from this Builder's current values.
         */
        public CommPopup2 build() {
            return new CommPopup2(this);
        }
    }
}
