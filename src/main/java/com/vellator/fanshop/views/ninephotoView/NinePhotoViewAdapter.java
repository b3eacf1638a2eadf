package com.vellator.fanshop.views.ninephotoView;

import android.view.ViewGroup;

/**
 * Supplies the cells of a NinePhotoView: how many, how to build one and how to fill it.
 * notifyChanged() rebuilds the cells of the view the adapter is set on.
 */
public abstract class NinePhotoViewAdapter<VH extends NinePhotoViewHolder> {

    private NinePhotoView mNinePhotoView;

    public abstract VH createView(ViewGroup parent);

    public abstract void displayView(VH holder, int position);

    public abstract int getItemCount();

    public void notifyChanged() {
        if (mNinePhotoView != null) {
            mNinePhotoView.fillCells();
        }
    }

    void attach(NinePhotoView ninePhotoView) {
        mNinePhotoView = ninePhotoView;
    }
}
