package com.vellator.fanshop.banmadiandian.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a TagFlowLayout: one view per item of the source list, with the selected items kept in a
 * second list. A tap on a tag toggles it in that list and hands a copy of the whole selection to
 * the OnFlexboxSubscribeListener. Subclasses build the tag view and show its selected state.
 */
public abstract class TagAdapter<T> {

    protected Context mContext;
    protected List<T> mSource;
    protected List<T> mSelected;

    private OnFlexboxSubscribeListener<T> mSubscribeListener;

    /**
     * The selected list is used (and changed) in place; null starts with nothing selected.
     */
    public TagAdapter(Context context, List<T> source, List<T> selected) {
        mContext = context;
        mSource = source != null ? source : new ArrayList<T>();
        mSelected = selected != null ? selected : new ArrayList<T>();
    }

    public void setOnSubscribeListener(OnFlexboxSubscribeListener<T> listener) {
        mSubscribeListener = listener;
    }

    public int getCount() {
        return mSource.size();
    }

    public T getItem(int position) {
        return mSource.get(position);
    }

    public boolean isSelected(T item) {
        return mSelected.contains(item);
    }

    /**
     * Builds the view of one tag; the layout adds it and wires the tap.
     */
    protected abstract View onCreateTagView(ViewGroup parent, T item);

    /**
     * Shows the tag as selected or not. Called once after creation and on every toggle.
     */
    protected abstract void onTagSelectChanged(View tagView, T item, boolean selected);

    void toggle(View tagView, int position) {
        T item = getItem(position);
        boolean selected;
        if (mSelected.contains(item)) {
            mSelected.remove(item);
            selected = false;
        } else {
            mSelected.add(item);
            selected = true;
        }
        onTagSelectChanged(tagView, item, selected);
        if (mSubscribeListener != null) {
            mSubscribeListener.onSubscribe(new ArrayList<T>(mSelected));
        }
    }
}
