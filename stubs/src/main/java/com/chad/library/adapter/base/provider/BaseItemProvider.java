// Replaces BaseItemProvider of com.github.CymChad:BaseRecyclerViewAdapterHelper (not served for the
// support library): the layout and binding of one view type of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** The RecyclerView's context, set by the adapter before each convert. */
    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    /** Binds data to helper; position is the item's data position. */
    public abstract void convert(V helper, T data, int position);
}
