package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellator.fanshop.R;

import java.util.List;

/**
 * Row of equal-width entries, each an icon loaded from its URL over a title. A tap on an entry
 * other than the current one makes it current and reports onTabSelect; a tap on the current one
 * reports onTabSelected.
 */
public class BottomTabLayout extends LinearLayout {

    private OnTabChangeListener mOnTabChangeListener;
    private int mCurrentTab = -1;

    public interface OnTabChangeListener {
        /** A different entry was tapped. */
        void onTabSelect(int position);

        /** The current entry was tapped again. */
        void onTabSelected(int position);
    }

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        mOnTabChangeListener = onTabChangeListener;
    }

    /**
     * Replaces the entries with one per tab, in list order.
     */
    public void setBottomTabData(List<BottomTab> tabs) {
        removeAllViews();
        mCurrentTab = -1;
        if (tabs == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            BottomTab tab = tabs.get(i);
            View item = inflater.inflate(R.layout.vw_bottom_tab_item, this, false);
            ImageView icon = (ImageView) item.findViewById(R.id.vw_bottom_tab_icon);
            TextView title = (TextView) item.findViewById(R.id.vw_bottom_tab_title);
            title.setText(tab.getTitle());
            if (tab.getUnSelectColor() != 0) {
                title.setTextColor(ContextCompat.getColor(getContext(), tab.getUnSelectColor()));
            }
            Glide.with(getContext()).load(tab.getIconUrl()).into(icon);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void onTabClick(int position) {
        if (position == mCurrentTab) {
            if (mOnTabChangeListener != null) {
                mOnTabChangeListener.onTabSelected(position);
            }
        } else {
            mCurrentTab = position;
            if (mOnTabChangeListener != null) {
                mOnTabChangeListener.onTabSelect(position);
            }
        }
    }
}
