/*
 * Both setAdapter and the adapter's notifyChanged end in fillCells, which drops every cell and
 * builds new ones through the adapter, so holders are not reused between fills. onMeasure sizes
 * one cell to the largest child measured without limits. onLayout places the children row by row
 * on that cell pitch at their own measured size, so a smaller child sits at the top-left of its
 * slot.
 */
package com.vellator.fanshop.views.ninephotoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of up to nine picture cells, three to a row, with a small even gap. The cells come from a
 * NinePhotoViewAdapter and keep the size their own layout gives them.
 */
public class NinePhotoView extends ViewGroup {

    private static final int COLUMNS = 3;

    private NinePhotoViewAdapter<? extends NinePhotoViewHolder> mAdapter;
    private final int mSpacing;

    public NinePhotoView(Context context) {
        this(context, null);
    }

    public NinePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NinePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5dp rounded to pixels: density 3 gives 15.5, which becomes 15.
        mSpacing = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the adapter's cells; a view reused for another post drops the old cells.
     */
    public void setAdapter(NinePhotoViewAdapter<? extends NinePhotoViewHolder> adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        fillCells();
    }

    void fillCells() {
        removeAllViews();
        if (mAdapter != null) {
            addCells(mAdapter);
        }
    }

    /**
     * The type parameter ties the result of createView to the argument of displayView, which the
     * wildcard field alone can't express.
     */
    private <VH extends NinePhotoViewHolder> void addCells(NinePhotoViewAdapter<VH> adapter) {
        // Items past nine are not shown: 12 items give 9 cells.
        int count = Math.min(adapter.getItemCount(), COLUMNS * COLUMNS);
        for (int i = 0; i < count; i++) {
            VH holder = adapter.createView(this);
            adapter.displayView(holder, i);
            addView(holder.getItemView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellWidth = 0;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child report its own preferred size, whatever this view's
            // width is.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellWidth = Math.max(cellWidth, child.getMeasuredWidth());
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        int count = getChildCount();
        int columns = Math.min(count, COLUMNS);
        // Rows round up: 4 children give 2 rows and 3 columns, and with 100px cells and 15px
        // spacing that makes 330 by 215 before padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int width = columns == 0 ? 0 : columns * cellWidth + (columns - 1) * mSpacing;
        int height = rows == 0 ? 0 : rows * cellHeight + (rows - 1) * mSpacing;
        // An exact parent size wins, an upper limit caps the grid size, and no limit keeps the
        // size as computed.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size is recomputed from the measured sizes so the layout pitch matches
        // onMeasure.
        int cellWidth = 0;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            cellWidth = Math.max(cellWidth, getChildAt(i).getMeasuredWidth());
            cellHeight = Math.max(cellHeight, getChildAt(i).getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 4 lands in column 1 of row 1: left is the padding plus one cell width plus one
            // spacing.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellWidth + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cellHeight + mSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
