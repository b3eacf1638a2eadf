package com.vellator.fanshop.banmadiandian.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vellator.fanshop.R;

/**
 * Layer laid over a page's content that shows an empty page in its place. Hidden until
 * {@link #showEmpty()}; the empty page is inflated from the resource set last.
 */
public class StateView extends FrameLayout {

    private int mEmptyResource = R.layout.bases_state_empty;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        // Covers the content below, so touches don't reach it while the empty page shows.
        setClickable(true);
    }

    public void setEmptyResource(int emptyResource) {
        mEmptyResource = emptyResource;
    }

    public void showEmpty() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(mEmptyResource, this, true);
        setVisibility(VISIBLE);
    }
}
