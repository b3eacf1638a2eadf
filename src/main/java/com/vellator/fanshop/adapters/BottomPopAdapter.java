package com.vellator.fanshop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of a bottom popup: every row is inflated from one layout and filled by
 * {@link #convertView(View, int, Object)}.
 */
public abstract class BottomPopAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> mList;
    private final int mLayoutId;

    public BottomPopAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        mList = list;
        mLayoutId = layoutId;
    }

    /**
     * Shows another list.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        }
        convertView(convertView, position, getItem(position));
        return convertView;
    }

    /**
     * Fills one row (a fresh or a recycled view) with its item.
     */
    protected abstract void convertView(View item, int position, T t);
}
