/*
 * Shows a full-screen PopupWindow with a message box, an optional title, a cancel button and a
 * confirm button, configured through the nested Builder. build() copies the Builder's values into
 * a new CommPopup, and show() inflates the layout on its first call only, then sizes the popup to
 * full screen and shows it. A cancel click runs the left listener and then dismisses. A confirm
 * click only runs the right listener, so closing the popup after confirm is up to that listener or
 * the caller. Content gravity, HTML or plain content, and hiding the right section all change how
 * the box is styled.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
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
public class CommPopup extends PopupWindow {

    private final String txtWord;
    private final Context context;
    /**
     * Height of the message box, passed through dp2px; the Builder's default is 200.
     */
    private int rlParentHeight;
    private final int txtTopWordHeight;
    private View popupView;
    private String tvCancelWord;
    private String tvSureWord;
    private String title;
    /**
     * A single View visibility constant applied to both the cancel and confirm buttons.
     */
    private int cancelAndSureVisibility;
    private boolean isShowRight;
    private LeftButtonListener leftButtonListen;
    private RightButtonListener rightButtonListen;
    /**
     * CENTER means the content text keeps the gravity the layout gives it.
     */
    private int gravaty = Gravity.CENTER;
    private boolean isHtml = false;

    public CommPopup(Builder builder) {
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
        this.gravaty = builder.gravaty;
    }

    /**
     * 展示popup
     */
    public void show() {
        // initView inflates only when popupView is null, so a second show reuses the same view and
        // listeners.
        initView();
        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.contextMenuAnim);
        // Full width and height with BOTTOM gravity means the popup covers the whole window, and
        // the box is placed by the layout.
        showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }


    private void initView() {
        if (popupView == null) {
            // Inflated with no parent, so the popup's size comes from the setWidth and setHeight
            // calls in show.
            popupView = LayoutInflater.from(context).inflate(R.layout.view_common, null);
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
            // The box is dp2px(300) wide and dp2px(rlParentHeight) tall; with the default, that is
            // dp2px(300) by dp2px(200). RelativeLayout params are used here, so the box's parent
            // in the layout must be a RelativeLayout.
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(300), DisplayUtil.dp2px(rlParentHeight));
            rlCommonParent.setLayoutParams(rLp);


            TextView topWord = (TextView) popupView.findViewById(R.id.tv_content);
            // A non-CENTER gravity is combined with vertical centering; for example, Gravity.LEFT
            // gives left-aligned text that is centered vertically.
            if (gravaty != Gravity.CENTER) {
                topWord.setGravity(gravaty | Gravity.CENTER_VERTICAL);
            }
            // Plain text gets a fixed color. The HTML path keeps the layout's color, so font tags
            // in txtWord can set it.
            if (!isHtml) {
                topWord.setText(txtWord);
                topWord.setTextColor(ContextCompat.getColor(context, R.color.black_3F2000));
            } else {
                topWord.setText(Html.fromHtml(txtWord));
            }

            TextView txtCancel = (TextView) popupView.findViewById(R.id.txt_cancel);
            // A null or empty label keeps the layout's default text; the same holds for the title
            // and the confirm label below.
            if (!TextUtils.isEmpty(tvCancelWord)) {
                txtCancel.setText(tvCancelWord);
            }
            // The cancel and confirm buttons share one visibility, so they are shown or hidden
            // together.
            txtCancel.setVisibility(cancelAndSureVisibility);
            TextView tv_title = (TextView) popupView.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
                tv_title.setTextColor(ContextCompat.getColor(context, R.color.gray_978675));
            }
            TextView txtEnter = (TextView) popupView.findViewById(R.id.txt_ok);
            txtEnter.setVisibility(cancelAndSureVisibility);

            if (!TextUtils.isEmpty(tvSureWord)) {
                txtEnter.setText(tvSureWord);
            }

            // When the right section is hidden, the confirm button is restyled yellow at 18 sp.
            if (!isShowRight) {
                llRight.setVisibility(View.GONE);
                txtEnter.setTextColor(context.getResources().getColor(R.color.yellow_FFC125));
                txtEnter.setTextSize(18);
            }

            // Unlike cancel, confirm does not dismiss, and with no right listener a tap on it does
            // nothing.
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
        private int gravaty = Gravity.CENTER;
        private boolean isHtml = false;

        /**
         * The content text, txtTopWordHeight and context are required; every other setting has a
         * default.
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

        /**
         * Sets the label and listener together; a null listener leaves cancel as a plain dismiss.
         */
        public Builder setCancelWord(String txt, LeftButtonListener leftButtonListen) {
            this.leftButtonListen = leftButtonListen;
            tvCancelWord = txt;
            return this;
        }

        /**
         * Any Gravity constant other than CENTER is combined with CENTER_VERTICAL in initView.
         */
        public Builder setContentGravaty(int gravaty) {
            this.gravaty = gravaty;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the confirm label and listener; the listener is the only thing a confirm tap
         * triggers.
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
         * Each call makes a new popup that shares this Builder's listener objects.
         */
        public CommPopup build() {
            return new CommPopup(this);
        }
    }
}
