package com.vellator.fanshop.views.ninephotoView;

import android.view.View;

/**
 * Holds the view of one cell of a NinePhotoView; subclasses keep the cell's child views.
 */
public class NinePhotoViewHolder {

    private final View mItemView;

    public NinePhotoViewHolder(View itemView) {
        mItemView = itemView;
    }

    public View getItemView() {
        return mItemView;
    }
}
