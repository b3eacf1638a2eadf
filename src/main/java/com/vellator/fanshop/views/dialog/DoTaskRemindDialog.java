/*
 * Shows a centered loading dialog whose layout and size depend on mType. Type 1 uses
 * loading_dialog at 100×100 dp. Type 2, the default, uses loading_dialog2 at 170×100 dp and has a
 * loading image. When hint text is given, onCreate shows it and, for type 2, spins the image
 * without end. show() goes through showWithTag, and both showing and dismissing are skipped when
 * the host FragmentActivity is destroyed. The tag is written under a static lock shared by every
 * instance.
 */
package com.vellator.fanshop.views.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.DisplayUtil;

public class DoTaskRemindDialog extends Dialog {


    /**
     * Hint text applied in onCreate; if null, neither the hint nor the spinner is touched.
     */
    private String mLoadingText;

    /**
     * Bound only for type 2; it stays null for type 1.
     */
    ImageView imgLoading;

    private Context mContext;

    /**
     * One monitor shared by all instances; setTag writes under it, and getLock exposes it.
     */
    private static final Object LOCK = new Object();
    private Object tag;

    private int width = 100;
    private int height = 100;

    /**
     * Only 1 and 2 select a layout in onCreate; any other value sets no content view.
     */
    int mType = 2;

    public DoTaskRemindDialog(Context context) {
        super(context, R.style.LoadingDialog);
        mContext = context;
    }

    public DoTaskRemindDialog(Context context, String loadingText) {

        this(context);
        mLoadingText = loadingText;
    }

    public DoTaskRemindDialog(Context context, int type, String loadingText) {
        this(context);
        mLoadingText = loadingText;
        mType = type;
    }

    /**
     * Looks up the hint view each time, so the layout must already be set, that is, after the
     * dialog has been shown with type 1 or 2.
     */
    public void setText(String text) {
        TextView loadingTextView = (TextView) findViewById(R.id.dialog_loading_hint);
        loadingTextView.setText(text);
    }


    public static Object getLock() {
        return LOCK;
    }

    /**
     * 只在sdk版本大于17的手机可用
     */
    @TargetApi(17)
    private boolean isActivityDestroyed() {
        // Hosts that are not a FragmentActivity count as alive. isDestroyed needs API 17.
        if (mContext instanceof FragmentActivity) {
            return ((FragmentActivity) mContext).isDestroyed();
        }
        return false;
    }

    public void setTag(Object tag) {
        synchronized (LOCK) {
            this.tag = tag;
        }
    }

    public Object getTag() {
        return tag;
    }


    /**
     * A null tag leaves the previous tag in place; show() passes null.
     */
    public void showWithTag(Object tag) {
        if (tag != null) {
            setTag(tag);
        }
        if (!isActivityDestroyed()) {
            super.show();
        }

    }

    @Override
    public void dismiss() {
        // The tag is cleared even when the real dismiss is skipped.
        tag = null;
        if (!isActivityDestroyed()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // width and height are dp values converted below; type 1 gives 100×100 and type 2 gives
        // 170×100.
        if (mType == 1) {
            setContentView(R.layout.loading_dialog);
            width = 100;
            height = 100;
        } else if (mType == 2) {
            setContentView(R.layout.loading_dialog2);
            imgLoading = (ImageView) findViewById(R.id.imgLoading);
            width = 170;
            height = 100;
        }
        Window window = getWindow();
        // Without a window, the method returns before the hint text and the animation are applied.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // For type 2 the window becomes dp2px(170) by dp2px(100) pixels, centered on screen.
        params.width = DisplayUtil.dp2px(width);
        params.height = DisplayUtil.dp2px(height);
        window.setAttributes(params);

        // With no hint text, the type 2 image stays still because the animation is started only
        // inside this branch.
        if (mLoadingText != null) {
            TextView loadingTextView = (TextView) findViewById(R.id.dialog_loading_hint);
            loadingTextView.setText(mLoadingText);

            if (imgLoading != null) {
                // Spins about its own center, one turn per 600 ms, at a constant rate and without
                // end, until the dialog is dismissed.
                RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(600);
                //设置为无限循环
                animation.setRepeatCount(Animation.INFINITE);
                //设置为匀速
                animation.setInterpolator(new LinearInterpolator());
                animation.setFillAfter(true);
                imgLoading.startAnimation(animation);
            }
        }
    }

    @Override
    public void show() {
        // Plain show keeps any existing tag and goes through the destroyed-activity check.
        showWithTag(null);
    }
}
