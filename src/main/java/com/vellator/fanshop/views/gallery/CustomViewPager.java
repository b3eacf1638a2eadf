package com.vellator.fanshop.views.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the gallery cards (MainStarAdapter): its pages aren't clipped, so with a narrower page
 * the neighbouring cards stay visible on both sides, and three pages each side are kept alive so
 * they don't blink in while sliding.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setOffscreenPageLimit(3);
    }
}
