/*
 * Keeps the view a presenter reports to, both in the public mView field and behind a weak
 * reference that dettach clears.
 */
package com.vellator.fanshop.home;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    protected Reference<T> viewRef;

    public T mView;

    public void attach(T view){
        mView = view;
        viewRef = new WeakReference<T>(mView);
    }

    public void dettach(){
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

}
