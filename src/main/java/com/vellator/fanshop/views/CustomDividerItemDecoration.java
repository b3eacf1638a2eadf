/*
 * Works in two passes that RecyclerView runs over its laid-out children. getItemOffsets widens the
 * gap after an item by the divider thickness, and onDraw, which runs beneath the items, fills that
 * same gap with the paint's colour. Both passes skip items by the same test, so every painted band
 * sits in a reserved gap.
 */
package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid-colour divider between the items of a RecyclerView list. Orientation 0 (HORIZONTAL_LINE)
 * puts a line of the given thickness under every item but the last, for vertical lists;
 * any other orientation puts it to the right of every item but the last, for horizontal
 * lists. A thickness of 0 draws nothing.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared against mOrientation; any value other than this one, not only 1, selects the
     * vertical line.
     */
    private static final int HORIZONTAL_LINE = 0;

    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomDividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position comes from the adapter, so a child being removed reports NO_POSITION and
        // gets no gap.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get a gap and 4 does not; a count of 0 or 1 gives count -
        // 1 of -1 or 0, so no item gets one.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == HORIZONTAL_LINE) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is painted when the thickness is 0 or less.
        if (mDividerSize <= 0) {
            return;
        }
        int count = state.getItemCount();
        // Only the attached children are walked, so the drawing work follows the rows on screen,
        // not the item count.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL_LINE) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The band starts just below the child's bottom margin and follows its
                // translationY, so it moves with an animated item; bottom 200, margin 8 and
                // translation 0 give a band from 208 to 208 + thickness.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mDividerSize, mPaint);
            } else {
                // The vertical band spans the parent's height inside its padding and sits just
                // right of the child's right margin, shifted by translationX.
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + mDividerSize, bottom, mPaint);
            }
        }
    }
}
