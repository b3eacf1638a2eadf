/*
 * Generic base adapter over the inherited mDatas list: each row inflates mItemLayoutId into a
 * BaseRecyclerHolder, and subclasses fill it in convert. An optional header view takes position 0
 * and shifts every data index by one; getItemViewType, getItemCount and getRealPosition all
 * account for this shift. Click and long-click listeners are attached once per holder in
 * onCreateViewHolder. They work out the data index when the event fires and then forward the item
 * to the listeners held by DefaultAdapter.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T> {

    protected Context mContext;
    /**
     * Layout inflated for every row that is not the header.
     */
    protected final int mItemLayoutId; //xml资源id

    /**
     * 列表子项
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * 底部项
     */
    private static final int TYPE_FOOTER = 2;
    /**
     * 头部项
     */
    public static final int TYPE_HEADER = 0;

    private View mHeaderView;

    /**
     * 设置头部项布局
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public BaseRecyclerAdapter(Context context, final int layoutId) {
        mContext = context;
        mItemLayoutId = layoutId;
        // Starts with an empty list, so getItemCount and binding always have a list to read.
        mDatas = new ArrayList<T>();
    }

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        mContext = context;
        mItemLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header; every other position is a normal row, and so is
        // position 0 when there is no header.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder returns before setListener, so it gets no item click handlers.
            return new BaseRecyclerHolder(mHeaderView);
        }
        final BaseRecyclerHolder viewHolder = new BaseRecyclerHolder(LayoutInflater.from(parent.getContext())
                .inflate(mItemLayoutId, parent, false));
        // Listeners are attached once per created holder, not once per bind, and they look up the
        // position on each event.
        setListener(parent, viewHolder, viewType);


        return viewHolder;
    }


    /**
     * Called for every data row with the item at its list index, the header excluded.
     */
    public abstract void convert(BaseRecyclerHolder holder, T data, int position);

    /**
     * recycler holder 渲染
     * @param holder  holder
     * @param posi recycler position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int posi) {
        int type = getItemViewType(posi);
        if (type == TYPE_HEADER) {
            return;
        }
        BaseRecyclerHolder baseRecyclerHolder = (BaseRecyclerHolder) holder;
        // Converts the adapter position to a list index: with a header, layout position 3 is
        // mDatas index 2.
        final int pos = getRealPosition(holder);
        T data = mDatas.get(pos);
        convert(baseRecyclerHolder, data,pos);
    }

    /**
     * 获取 recycler view 正确的 item position
     * @param holder holder
     * @return realPosition
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * 判断此位置是不是 {@link #setHeaderView(View)} 添加的视图
     * @param position
     * @return
     */
    public boolean isHeader(int position) {
        return position == 0 && mHeaderView != null;
    }

    @Override
    public int getItemCount() {
        if (mHeaderView != null) {
            // With a header and no data, the list still shows the header alone (count 1);
            // otherwise the count is the data size plus one.
            return isEmpty() ? 1 : mDatas.size() + 1;
        }
        return isEmpty() ? 0 : mDatas.size();
    }

    /**
     * 该类型的Item是否设置点击监听
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    /**
     * 设置Item监听事件
     * @param parent Item父容器
     * @param viewHolder recyclerView.ViewHolder
     * @param viewType viewType
     */
    protected void setListener(final ViewGroup parent, final BaseRecyclerHolder viewHolder, int viewType) {
        if (isEnabled(viewType)) {
            // 整体Item点击
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = getRealPosition(viewHolder);
                        // Rejects indices outside mDatas, such as -1, or an index left over after
                        // items were removed.
                        if (position >= 0 && position < mDatas.size()) {
                            T data = mDatas.get(position);
                            mOnItemClickListener.onClick(v, viewHolder, data, position);
                        }
                    }
                }
            });
            // 整体Item长按点击
            viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongItemClickListener != null) {
                        int position = getRealPosition(viewHolder);
                        if (position >= 0 && position < mDatas.size()) {
                            return mOnLongItemClickListener.onItemLongClick(v, viewHolder, mDatas.get(position), position);
                        }
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }
    }


    /**子VIew Click点击 (所点击的View为布局中的子View)
     * 同时需要在convert中实现点击事件
     * @param holder holder
     * @param id R.id
     * @param onClickListener onClickListener
     */
    public void setClickListener(BaseRecyclerHolder holder, int id, View.OnClickListener onClickListener) {
        // The view must exist in the holder's layout; call this from convert so the listener is
        // set again on each bind.
        holder.getView(id).setOnClickListener(onClickListener);
    }
}
