package com.vellator.fanshop.adapters.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, with the item click and long-click listeners the
 * list screens set. Subclasses decide which views report a click: a tap on a whole row passes the
 * row's view, a tap on a button inside a row passes that button, so a listener can tell them apart.
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDatas;

    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnLongItemClickListener;

    public interface OnItemClickListener<T> {
        void onClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        /**
         * @return true when the long press was handled
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * True when there is no item to show (no list, or an empty one).
     */
    public boolean isEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }
}
