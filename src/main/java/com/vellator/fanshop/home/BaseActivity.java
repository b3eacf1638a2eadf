package com.vellator.fanshop.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * MVP base screen: the presenter from {@link #createPresenter()} is attached to this screen (as its
 * view V) before the subclass's onCreate body runs, and detached when the screen is destroyed.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attach((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    protected abstract P createPresenter();

    /**
     * Binds the views; the subclass calls it once its layout is set.
     */
    protected abstract void initView();
}
