package com.vellator.fanshop.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * does. The layout is as tall as its window plus the header, so once the header is gone the
 * remaining children (tabs, a pager of lists) fill the window. A drag or fling upwards first moves
 * the header out and then the current page's list (see ScrollableHelper); downwards the list goes
 * back to its top first and then the header comes back. canPtr() tells a surrounding
 * pull-to-refresh whether a pull may start.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;

    private VelocityTracker mVelocityTracker;
    private View mHeadView;
    private int mMaxY;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mLastScrollerY;

    private OnScrollListener mOnScrollListener;

    public interface OnScrollListener {
        /**
         * @param currentView the header
         * @param currentY    how far the header has scrolled away
         * @param maxY        the header's height: currentY when it is fully gone
         * @param dis         change since the previous call
         */
        void onScroll(View currentView, int currentY, int maxY, int dis);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * A pull-to-refresh may start only with the header fully shown and the list at its top.
     */
    public boolean canPtr() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
        mMaxY = 0;
        if (mHeadView != null && mHeadView.getVisibility() != GONE) {
            measureChildWithMargins(mHeadView, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeadView.getLayoutParams();
            mMaxY = mHeadView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header may have shrunk.
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(mHeadView, t, mMaxY, t - oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    /**
     * A vertical move past the slop becomes the layout's drag when the header can take it: moving
     * up while the header is still partly shown, or moving down while it is partly gone and the
     * list is at its top.
     */
    private void checkStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
            if ((dy < 0 && getScrollY() < mMaxY) || (dy > 0 && getScrollY() > 0 && mHelper.isTop())) {
                mDragging = true;
                mLastY = ev.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    int dy = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    consume(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        fling(velocity);
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the content by dy px (positive up): the header first, then the list when going up;
     * the list first, then the header when going down. Returns false when nothing could move.
     */
    private boolean consume(int dy) {
        if (dy > 0) {
            int part = Math.min(dy, mMaxY - getScrollY());
            if (part > 0) {
                scrollTo(0, getScrollY() + part);
            }
            int rest = dy - Math.max(part, 0);
            if (rest > 0) {
                if (mHelper.isBottom()) {
                    return part > 0;
                }
                mHelper.scrollBy(rest);
            }
            return true;
        } else if (dy < 0) {
            if (!mHelper.isTop()) {
                mHelper.scrollBy(dy);
                return true;
            }
            int part = Math.max(dy, -getScrollY());
            if (part < 0) {
                scrollTo(0, getScrollY() + part);
                return true;
            }
            return false;
        }
        return true;
    }

    private void fling(int velocityY) {
        mLastScrollerY = 0;
        mScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int dy = y - mLastScrollerY;
            mLastScrollerY = y;
            if (dy != 0 && !consume(dy)) {
                mScroller.abortAnimation();
                return;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
