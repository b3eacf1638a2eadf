package com.vellator.fanshop.views.easypop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builder-style PopupWindow placed next to an anchor view by a vertical (YGravity) and a
 * horizontal (XGravity) rule plus an offset. Set it up with create()...apply(), then show it with
 * showAtAnchorView.
 */
public class EasyPopup {

    private Context mContext;
    private int mLayoutId;
    private int mAnimationStyle;
    private boolean mFocusAndOutsideEnable = true;
    private OnViewListener mOnViewListener;

    private PopupWindow mPopupWindow;
    private View mContentView;

    /**
     * Receives the inflated content once, to wire its views.
     */
    public interface OnViewListener {
        void initViews(View view);
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        mOnViewListener = onViewListener;
        return this;
    }

    /**
     * With true the popup takes focus (the back key closes it) and a touch outside closes it.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    /**
     * Inflates the content and builds the window. Call after the setters, before showing.
     */
    public EasyPopup apply() {
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        // A background is needed for outside touches to close the window on older systems.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mOnViewListener != null) {
            mOnViewListener.initViews(mContentView);
        }
        return this;
    }

    /**
     * Shows the popup beside anchor.
     *
     * @param yGravity a YGravity: ABOVE/BELOW the anchor, its top/bottom edge aligned with the
     *                 anchor's (ALIGN_TOP/ALIGN_BOTTOM), or CENTER on it
     * @param xGravity an XGravity: LEFT/RIGHT of the anchor, its left/right edge aligned with the
     *                 anchor's (ALIGN_LEFT/ALIGN_RIGHT), or CENTER on it
     * @param x        extra offset to the right, px
     * @param y        extra offset downwards, px
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popWidth = mContentView.getMeasuredWidth();
        int popHeight = mContentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        // Offsets are from the anchor's bottom-left corner, as showAsDropDown measures them.
        int offsetX;
        switch (xGravity) {
            case XGravity.LEFT:
                offsetX = -popWidth;
                break;
            case XGravity.RIGHT:
                offsetX = anchorWidth;
                break;
            case XGravity.ALIGN_LEFT:
                offsetX = 0;
                break;
            case XGravity.ALIGN_RIGHT:
                offsetX = anchorWidth - popWidth;
                break;
            case XGravity.CENTER:
            default:
                offsetX = (anchorWidth - popWidth) / 2;
                break;
        }
        int offsetY;
        switch (yGravity) {
            case YGravity.ABOVE:
                offsetY = -(anchorHeight + popHeight);
                break;
            case YGravity.BELOW:
                offsetY = 0;
                break;
            case YGravity.ALIGN_TOP:
                offsetY = -anchorHeight;
                break;
            case YGravity.ALIGN_BOTTOM:
                offsetY = -popHeight;
                break;
            case YGravity.CENTER:
            default:
                offsetY = -(anchorHeight + popHeight) / 2;
                break;
        }
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, offsetX + x, offsetY + y,
                Gravity.NO_GRAVITY);
    }
}
