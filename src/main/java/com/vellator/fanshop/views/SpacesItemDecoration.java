package com.vellator.fanshop.views;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even gaps for a grid of spanCount columns: spacing px between neighbouring cells and between
 * rows, split so that all cells of a row get the same width. With includeEdge the outer edges get
 * the same gap too; without it the grid touches the list's edges. Items that fill a whole row
 * (headers and footers in a GridLayoutManager with a span lookup) get no gaps.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = Math.max(1, spanCount);
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % mSpanCount;
        int spanSize = 1;
        boolean firstRow = position < mSpanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                && manager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            GridLayoutManager grid = (GridLayoutManager) manager;
            column = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
            firstRow = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        } else if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            column = lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? mSpanCount : 1;
        }

        if (spanSize >= mSpanCount) {
            // Headers and footers span the whole row and keep their own edges.
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (mIncludeEdge) {
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            outRect.top = firstRow ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            outRect.top = firstRow ? 0 : mSpacing;
            outRect.bottom = 0;
        }
    }
}
