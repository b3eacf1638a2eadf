package com.vellator.fanshop.views.cycleviewpager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.Bannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner fragment that pages through images in an endless loop and moves on by itself every
 * setTime ms. With more than one banner the caller passes the views padded as [last, all...,
 * first] (cycle mode): landing on a padding page jumps without animation to the real page it
 * copies, so the loop never ends. Dots under the images mark the banner on show. A tap reports
 * the banner, the pager position and the view; in cycle mode the position is one ahead of the
 * banner's index.
 */
public class CycleViewPager extends Fragment {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;

    private List<ImageView> mViews = new ArrayList<>();
    private List<Bannel> mInfos = new ArrayList<>();
    private ImageCycleViewListener mImageCycleViewListener;

    private int mTime = 5000;
    private boolean mIsCycle;
    private boolean mIsDragging;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mWheel = new Runnable() {
        @Override
        public void run() {
            if (mViewPager != null && mIsCycle && !mIsDragging && isVisible()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            scheduleWheel();
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(Bannel info, int postion, View imageView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vw_cycle_viewpager, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.vw_cycle_pager);
        mIndicatorLayout = (LinearLayout) view.findViewById(R.id.vw_cycle_indicator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIsDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromPadding();
                }
                if (state != ViewPager.SCROLL_STATE_DRAGGING) {
                    // A swipe by hand gives the new page a full interval.
                    scheduleWheel();
                }
            }
        });
        bindData();
        return view;
    }

    /**
     * Hands over the page views, the banners they show and the tap listener. Can be called before
     * the fragment has its view; the data is shown once it has.
     */
    public void setData(List<ImageView> views, List<Bannel> list, ImageCycleViewListener listener) {
        mViews = views != null ? views : new ArrayList<ImageView>();
        mInfos = list != null ? list : new ArrayList<Bannel>();
        mImageCycleViewListener = listener;
        mIsCycle = mViews.size() > 1;
        if (mViewPager != null) {
            bindData();
        }
    }

    /**
     * Interval of the automatic paging, in ms.
     */
    public void setTime(int time) {
        mTime = time;
        scheduleWheel();
    }

    /**
     * True when the views are padded for looping (more than one banner).
     */
    public boolean isCycle() {
        return mIsCycle;
    }

    /**
     * Shows the current data again from the first banner and restarts the automatic paging.
     */
    public void reSet() {
        if (mViewPager != null) {
            bindData();
        }
    }

    private void bindData() {
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            final ImageView imageView = mViews.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(infoAt(position), position, imageView);
                    }
                }
            });
        }
        mViewPager.setAdapter(new CycleAdapter(mViews));
        buildIndicator();
        if (mViews.size() > 0) {
            int first = mIsCycle ? 1 : 0;
            mViewPager.setCurrentItem(first, false);
            showIndicator(first);
        }
        scheduleWheel();
    }

    /** The banner shown at a pager position. */
    private Bannel infoAt(int position) {
        int index = realIndex(position);
        return index >= 0 && index < mInfos.size() ? mInfos.get(index) : null;
    }

    /** Index into the banners of a pager position: padding pages map to the banner they copy. */
    private int realIndex(int position) {
        if (!mIsCycle) {
            return position;
        }
        int count = mViews.size() - 2;
        if (position == 0) {
            return count - 1;
        }
        if (position == mViews.size() - 1) {
            return 0;
        }
        return position - 1;
    }

    private void jumpFromPadding() {
        if (!mIsCycle || mViewPager == null) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            mViewPager.setCurrentItem(mViews.size() - 2, false);
        } else if (current == mViews.size() - 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        int dots = mIsCycle ? mViews.size() - 2 : 0;
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dots; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setLayoutParams(lp);
            mIndicatorLayout.addView(dot);
        }
        mIndicatorLayout.setVisibility(dots > 1 ? View.VISIBLE : View.GONE);
    }

    private void showIndicator(int position) {
        int selected = realIndex(position);
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            mIndicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void scheduleWheel() {
        mHandler.removeCallbacks(mWheel);
        if (mIsCycle && mViewPager != null && mTime > 0 && !isHidden() && isResumed()) {
            mHandler.postDelayed(mWheel, mTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleWheel();
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mWheel);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        scheduleWheel();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mWheel);
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        mViewPager = null;
        super.onDestroyView();
    }

    private static class CycleAdapter extends PagerAdapter {

        private final List<ImageView> mPages;

        CycleAdapter(List<ImageView> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = mPages.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
