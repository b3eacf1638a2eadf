package com.vellator.fanshop.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Knows the scrolling view of the page currently shown under a ScrollableLayout's header: whether
 * it is at its top or bottom, and how to move it by the part of a drag or fling the header no
 * longer takes.
 */
public class ScrollableHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * A page (fragment or screen) whose inner list scrolls below the header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * True when the inner view shows its first content, or when there is none yet.
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * True when the inner view has no more content below, or when there is none yet.
     */
    public boolean isBottom() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(1);
    }

    /**
     * Moves the inner view's content by dy px (positive moves it up).
     */
    public void scrollBy(int dy) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(dy);
        } else if (view != null) {
            view.scrollBy(0, dy);
        }
    }
}
