package com.vellator.fanshop.banmadiandian.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the pages shown in a pager or swapped in by show/hide. The page's layout
 * ({@link #provideContentViewId()}) is bound in {@link #initView(View)} and {@link #initListener()}
 * each time the view is created; {@link #loadData()} runs once the page is first really shown
 * (visible to the user and not hidden), and again after its view has been created anew.
 */
public abstract class BasePageFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;

    /**
     * Lies over the content; a page calls showEmpty on it when it has nothing to list.
     */
    protected StateView mStateView;

    private boolean isViewCreated;
    private boolean isDataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(provideContentViewId(), container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mStateView = new StateView(inflater.getContext());
        root.addView(mStateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        initView(contentView);
        initListener();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadIfShown();
        }
    }

    private void loadIfShown() {
        if (isViewCreated && !isDataLoaded && getUserVisibleHint() && !isHidden()) {
            isDataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view starts empty, so it is filled again when it is next shown.
        isViewCreated = false;
        isDataLoaded = false;
    }

    /**
     * The layout of the page.
     */
    protected abstract int provideContentViewId();

    /**
     * Binds the views of the freshly inflated layout.
     */
    public abstract void initView(View rootView);

    /**
     * Fills the page; runs when the page is first shown.
     */
    protected abstract void loadData();

    /**
     * Wires listeners after initView; pages that have none keep this empty one.
     */
    public void initListener() {
    }

    /**
     * Pages that set this fragment as a click listener handle their views here.
     */
    @Override
    public void onClick(View v) {
    }
}
