package com.vellator.fanshop.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * MVP base page: the presenter from {@link #createPresenter()} is attached to this page (as its
 * view V) in onCreate, before the view is built, and detached when the page is destroyed.
 */
public abstract class BaseRxFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attach((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    protected abstract P createPresenter();

    /**
     * Binds the views of the layout the page inflated.
     */
    protected abstract void initView(View rootView);
}
