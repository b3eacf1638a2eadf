/*
 * Non-cancellable, centred dialog showing a clock-in result. A status of 0 shows failure text and
 * any other value shows success, along with a count of people. show() and dismiss() skip the
 * window call once a hosting FragmentActivity is destroyed. show() goes through showWithTag, so a
 * caller can attach a tag, and dismiss clears it. A static lock guards writes to the tag and is
 * exposed through getLock.
 */
package com.vellator.fanshop.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellator.fanshop.R;

public class EarlySignDialog extends Dialog {
    private Context mContext;
    private int status;
    private int signPeoCount;
    /**
     * Static, so a single lock is shared by every dialog instance.
     */
    private static final Object lock = new Object();
    private Object tag;

    public EarlySignDialog(Context context, int status, int signPeoCount) {
        super(context, R.style.MyDialogStyleBottom);
        // Back and outside taps do not close the dialog; only the close button or a dismiss() call
        // does.
        setCancelable(false);
        mContext = context;
        this.status = status;
        this.signPeoCount = signPeoCount;
    }

    public static Object getLock() {
        return lock;
    }

    @TargetApi(17)
    private boolean isContextDestroyed() {
        if (mContext instanceof FragmentActivity &&
                ((FragmentActivity) mContext).isDestroyed())
            return true;
        return false;
    }

    public void setTag(Object obj) {
        synchronized (lock) {
            tag = obj;
        }
    }

    /**
     * Read without taking the lock.
     */
    public Object getTag() {
        return tag;
    }

    public void showWithTag(Object obj) {
        // A null argument keeps any tag already set.
        if (obj != null)
            setTag(obj);
        if (!isContextDestroyed()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The tag is cleared even when the activity is destroyed and the window call is skipped.
        tag = null;
        if (!isContextDestroyed()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_early_sign);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

            TextView tvEarlySign = (TextView) findViewById(R.id.tv_early_status);
            TextView tvSignSuc = (TextView) findViewById(R.id.iv_status_remind);
            TextView tvSignCount = (TextView) findViewById(R.id.tv_sign_peo_count);
            // Only exactly 0 counts as failure.
            if (status == 0) {//失败
                tvEarlySign.setText("今天打卡失败");
                tvSignSuc.setText(mContext.getString(R.string.early_sign_failure));
            } else {
                tvEarlySign.setText("今天打卡成功");
                tvSignSuc.setText(mContext.getString(R.string.early_sign_suc));
            }

            // %d gives plain decimal digits, so 12 shows as "12".
            tvSignCount.setText(String.format("%d", signPeoCount));

            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        // Sends a plain show through the destroyed-activity check and leaves the current tag
        // unchanged.
        showWithTag(null);
    }
}
