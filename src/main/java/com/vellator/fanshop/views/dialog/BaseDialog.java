package com.vellator.fanshop.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellator.fanshop.R;

/**
 * Base of the app's own dialogs: an untitled dialog on a transparent, dimmed window whose layout
 * draws its own panel. It isn't shown once the host activity is finishing or destroyed, and
 * offers the window placement the dialogs share. SureCallback reports a choice as a type number
 * with optional extras.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        mContext = context;
    }

    /**
     * Reports the user's choice; what each type means is up to the dialog.
     */
    public interface SureCallback {
        void sure(int type, Bundle bundle);
    }

    /**
     * Centres the window, as wide as the screen less marginDp on each side.
     */
    protected void centerWindow(int marginDp) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        placeWindow(Gravity.CENTER, screenWidth - 2 * dp(marginDp));
    }

    /**
     * Puts the window at the bottom edge, full width.
     */
    protected void bottomWindow() {
        placeWindow(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void placeWindow(int gravity, int width) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Fills the shared confirm panel (R.layout.vw_dialog_confirm): a title (hidden when empty), a
     * message, a left button (hidden when leftText is null) and a right button. Either button
     * closes the dialog first and then runs its action, if any.
     */
    protected void setConfirmContent(String title, CharSequence message, String leftText,
                                     final Runnable leftAction, String rightText,
                                     final Runnable rightAction) {
        setContentView(R.layout.vw_dialog_confirm);
        TextView titleView = (TextView) findViewById(R.id.vw_confirm_title);
        TextView messageView = (TextView) findViewById(R.id.vw_confirm_message);
        TextView leftView = (TextView) findViewById(R.id.vw_confirm_left);
        TextView rightView = (TextView) findViewById(R.id.vw_confirm_right);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // A long message scrolls inside its capped height.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (leftText == null) {
            leftView.setVisibility(View.GONE);
            findViewById(R.id.vw_confirm_divider).setVisibility(View.GONE);
        } else {
            leftView.setText(leftText);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (leftAction != null) {
                        leftAction.run();
                    }
                }
            });
        }
        rightView.setText(rightText);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightAction != null) {
                    rightAction.run();
                }
            }
        });
    }

    protected int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean isHostGone() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    @Override
    public void show() {
        if (!isHostGone()) {
            super.show();
        }
    }
}
