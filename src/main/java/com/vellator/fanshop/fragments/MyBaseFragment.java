package com.vellator.fanshop.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the pages that build their view in four steps, run once when the view is first made:
 * {@link #getRootView()}, {@link #initView()}, {@link #setView()}, {@link #getJsonData()}. The
 * view is kept and handed back when the page's view is created again, so its state survives.
 */
public abstract class MyBaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = getRootView();
            initView();
            setView();
            getJsonData();
        } else {
            // A kept view may still sit in the parent it had before.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Finds a view of the page's root view; the type is the one the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    /**
     * Inflates the page's layout.
     */
    protected abstract View getRootView();

    /**
     * Binds the views of the root view.
     */
    protected abstract void initView();

    /**
     * Sets the bound views up (adapters, listeners, first contents).
     */
    protected abstract void setView();

    /**
     * Starts the page's first requests.
     */
    protected abstract void getJsonData();
}
