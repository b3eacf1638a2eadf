/*
 * Holds a vertical LinearLayout strip inside the ScrollView; setTabAdapter fills it with one
 * QTabView per adapter position and sends each click to onTabClick. Selection lives in
 * mSelectedPosition and in each tab's checked flag, and only setTabSelected changes them. The
 * strip's dispatchDraw calls drawIndicator after drawing the tabs, so the bar is painted over the
 * selected tab's background and scrolls with it.
 */
package com.vellator.fanshop.views.verticaltabpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable column of tabs built from a TabAdapter, one selected at a time. The selected tab is
 * marked by a bar along its left edge in its title's selected colour. A tap selects a tab and
 * tells the listeners; setTabSelected selects one from code without telling them (so a pager kept
 * in step can't loop), scrolling it into view.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp, truncated to whole pixels.
     */
    private final int mIndicatorWidth;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();

    private TabAdapter mTabAdapter;
    /**
     * -1 means no tab is selected, and drawIndicator then draws nothing.
     */
    private int mSelectedPosition = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the strip to the full height when the tabs are shorter than the
        // view.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        mIndicatorWidth = (int) (3 * getResources().getDisplayMetrics().density);
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Drawn after the children, so the bar lies on top of the tab backgrounds.
                drawIndicator(canvas);
            }
        };
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        mTabStrip.setWillNotDraw(false);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the tabs with the adapter's; the first tab starts selected.
     */
    public void setTabAdapter(TabAdapter adapter) {
        mTabAdapter = adapter;
        mTabStrip.removeAllViews();
        // Reset before rebuilding, so an index left from the old tabs can't mark or draw on the
        // new ones; a null adapter leaves an empty column.
        mSelectedPosition = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click listener keeps its own copy of the index.
            final int position = i;
            QTabView tab = new QTabView(getContext());
            tab.setTitle(adapter.getTitle(i))
                    .setIcon(adapter.getIcon(i))
                    .setBadge(adapter.getBadge(i))
                    .setBackgroundRes(adapter.getBackground(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (adapter.getCount() > 0) {
            // Selects without calling listeners, so setting an adapter doesn't fire onTabSelected
            // for tab 0.
            setTabSelected(0);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and already-added listeners are ignored, so each listener is called once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setTabSelected(int position) {
        // Out-of-range positions, including any position before tabs exist, change nothing.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TabView) mTabStrip.getChildAt(i)).setChecked(i == position);
        }
        mSelectedPosition = position;
        // The bar is drawn in the strip's dispatchDraw, so the strip must redraw for the bar to
        // move.
        mTabStrip.invalidate();
        scrollToTab(position);
    }

    private void onTabClick(int position) {
        TabView tab = (TabView) mTabStrip.getChildAt(position);
        // Tapping the selected tab changes no state and only reports a reselect.
        if (position == mSelectedPosition) {
            // Iterating over a copy lets a listener add listeners during the callback without
            // disturbing the loop.
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        setTabSelected(position);
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(tab, position);
        }
    }

    /** Scrolls so the tab sits in the middle when the list can move that far. */
    private void scrollToTab(final int position) {
        // Posted so it runs after layout, when a newly added tab has a real top and height.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabStrip.getChildAt(position);
                if (tab != null) {
                    // Example: a tab with top 400 and height 100 in a 600-high view gives 400 + 50
                    // - 300 = 150. Near the top the target goes negative and is clamped to 0, and
                    // smoothScrollTo itself stops at the end of the scroll range.
                    int target = tab.getTop() + tab.getHeight() / 2 - getHeight() / 2;
                    smoothScrollTo(0, Math.max(0, target));
                }
            }
        });
    }

    private void drawIndicator(Canvas canvas) {
        if (mSelectedPosition < 0 || mSelectedPosition >= mTabStrip.getChildCount()) {
            return;
        }
        TabView tab = (TabView) mTabStrip.getChildAt(mSelectedPosition);
        mIndicatorPaint.setColor(tab.getIndicatorColor());
        // The coordinates are in the strip's space, so the bar covers the tab's full height along
        // the left edge and scrolls with the tabs.
        canvas.drawRect(0, tab.getTop(), mIndicatorWidth, tab.getBottom(), mIndicatorPaint);
    }
}
