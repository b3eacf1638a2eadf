/*
 * Places tag views in rows that wrap at the available width, with a fixed gap between tags and
 * between rows. setAdapter rebuilds the children from a TagAdapter and routes each tap to the
 * adapter's toggle. onMeasure and onLayout walk the visible children in the same order with the
 * same wrap rule, so the measured rows are the placed rows; margins count toward each tag's size.
 */
package com.vellator.fanshop.banmadiandian.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its tags out left to right and wraps to a new row when the next one doesn't fit, like a
 * wrapping flexbox row. The tags come from a TagAdapter; a tap on one toggles its selection.
 */
public class TagFlowLayout extends ViewGroup {

    /** Gap between tags, both across and down. */
    private int mSpacing;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10 dp rounded to pixels: at density 2.0, 10 * 2.0 + 0.5 = 20.5, cast to 20 px.
        mSpacing = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        // Old tags go first, so a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter != null) {
            addTags(adapter);
        }
    }

    private <T> void addTags(final TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            T item = adapter.getItem(i);
            View tagView = adapter.onCreateTagView(this, item);
            // Shows the starting selection before any tap.
            adapter.onTagSelectChanged(tagView, item, adapter.isSelected(item));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per tag, so toggle finds the item again by its
                    // index in the source list.
                    adapter.toggle(v, position);
                }
            });
            addView(tagView);
        }
    }

    /**
     * Measuring and layout cast each child's params to MarginLayoutParams; these overrides give
     * every child that type.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width sets no limit, so all tags stay on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first tag of a row never wraps, even when wider than maxWidth. Example: with
            // maxWidth 300 and spacing 20, tags of 140 and 140 fill exactly 300 and share a row; a
            // third of 100 would need 420 and starts a new row.
            if (rowWidth > 0 && rowWidth + mSpacing + w > maxWidth) {
                // Next row.
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight + mSpacing;
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += (rowWidth > 0 ? mSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        // Closes the last row, which the loop never adds; no visible children give a height of
        // just the padding.
        usedWidth = Math.max(usedWidth, rowWidth);
        totalHeight += rowHeight;

        // An EXACTLY spec keeps its size; under AT_MOST the smaller of content and limit is used.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as onMeasure: x already holds the gap after the previous tag, so x + w is
            // rowWidth + mSpacing + w shifted by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
