package com.vellator.fanshop.views.verticaltabpager;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * One tab of a VerticalTabLayout: a view that is checked while its tab is selected and shows it.
 */
public abstract class TabView extends FrameLayout implements Checkable {

    private boolean mChecked;

    public TabView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            onCheckedChanged(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Restyles the tab for its new state.
     */
    protected abstract void onCheckedChanged(boolean checked);

    /**
     * Colour of the selection bar beside this tab.
     */
    public abstract int getIndicatorColor();
}
