// Replaces BasePopupWindow of razerdp.basepopup (razerdp/BasePopup, not served): a full-window
// android.widget.PopupWindow holding a tinted mask and the subclass's content view, placed under the
// anchor view, with the subclass's show and dismiss animations. A click on the mask dismisses it.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final FrameLayout root;
    private final View mask;
    private final View contentView;
    private final int width;
    private final int height;
    private boolean alignBackground;
    private OnDismissListener onDismissListener;
    private boolean beforeDismissAsked;

    /** Width and height of the content: pixels, or ViewGroup.LayoutParams.WRAP_CONTENT/MATCH_PARENT. */
    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        root = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#8f000000"));
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mask);
        contentView = onCreateContentView();
        contentView.setClickable(true);
        root.addView(contentView);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closed by the back key: the listener still hears onBeforeDismiss first.
                if (onDismissListener != null && !beforeDismissAsked) {
                    onDismissListener.onBeforeDismiss();
                }
                beforeDismissAsked = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public abstract View onCreateContentView();

    protected abstract Animation onCreateShowAnimation();

    protected abstract Animation onCreateDismissAnimation();

    public View createPopupById(@LayoutRes int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    /** A view of the content. */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public int dipToPx(float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** true: the mask starts below the anchor; false: it covers the whole window. */
    public void setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
    }

    /** The colour of the mask around the content. */
    public void setBackgroundColor(int color) {
        mask.setBackgroundColor(color);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** Shows the content under the anchor, at the anchor's left edge. */
    public void showPopupWindow(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int below = location[1] + anchorView.getHeight();

        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskParams.topMargin = alignBackground ? below : 0;
        mask.setLayoutParams(maskParams);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width, height);
        contentParams.leftMargin = location[0];
        contentParams.topMargin = below;
        contentView.setLayoutParams(contentParams);

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        Animation showAnimation = onCreateShowAnimation();
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
    }

    /** Asks the listener's onBeforeDismiss, plays the dismiss animation, then closes. */
    public void dismiss() {
        if (!popupWindow.isShowing()) {
            return;
        }
        if (onDismissListener != null && !onDismissListener.onBeforeDismiss()) {
            return;
        }
        beforeDismissAsked = true;
        Animation dismissAnimation = onCreateDismissAnimation();
        if (dismissAnimation == null) {
            popupWindow.dismiss();
            return;
        }
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(dismissAnimation);
    }

    /** Hears a dismissal; onBeforeDismiss may return false to keep the popup open. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
