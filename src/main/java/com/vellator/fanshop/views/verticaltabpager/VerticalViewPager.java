package com.vellator.fanshop.views.verticaltabpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that pages up and down. Pages are laid out as usual but drawn stacked vertically by a
 * page transformer, and touch input reaches the pager with its axes swapped, so a vertical swipe
 * drives the pager's horizontal logic. A vertical list inside a page scrolls first; the pager
 * takes the swipe once the list is at its end.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Maps the event's x onto the height and its y onto the width. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = ev.getY() / height * width;
            float newY = ev.getX() / width * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The children get the event as it came.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * Whether a view under the finger in the current page can scroll vertically the way the
     * swipe goes (dx is the swapped, that is vertical, movement).
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this) {
            return super.canScroll(v, checkV, dx, x, y);
        }
        View page = currentPage();
        if (page == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Back to unswapped coordinates; the current page is drawn at the pager's origin.
        float originalX = y / (float) getHeight() * getWidth();
        float originalY = x / (float) getWidth() * getHeight();
        return canScrollVerticallyAt(page, -dx, originalX, originalY);
    }

    private View currentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && Math.abs(child.getLeft() - getScrollX()) < getWidth() / 2) {
                return child;
            }
        }
        return null;
    }

    private boolean canScrollVerticallyAt(View v, int direction, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childX < child.getWidth()
                        && childY >= 0 && childY < child.getHeight()
                        && canScrollVerticallyAt(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return v.canScrollVertically(direction);
    }

    /**
     * Cancels the horizontal slide and moves each page vertically instead.
     */
    private static class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        }
    }
}
