/*
 * Shows a list of HashMap<String, String> rows (title, date, point) in a RecyclerView, with an
 * optional header view at position 0 and an optional footer view after the last row. getItemCount,
 * getItemViewType and getRealPosition share one index scheme: with a header, adapter position p
 * maps to list index p - 1, and the footer always takes the last position. onCreateViewHolder
 * wraps the header or footer view as it is, or inflates a row layout chosen by mType. The payload
 * overload of onBindViewHolder fills the rows and sends clicks to the registered
 * OnItemClickListener.
 */
package com.vellator.fanshop.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YaoGBDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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

    private List<Object> mCategoryBeen = new ArrayList<>();
    private View mHeaderView;
    private View mFooterView;
    /**
     * Chooses the row layout in onCreateViewHolder: 4 inflates listview_item_record, and any other
     * value inflates item_income_detail.
     */
    private int mType;

    public YaoGBDetailAdapter(List<Object> categoryBeen
    ) {
        this.mCategoryBeen = categoryBeen;
    }

    /**
     * 设置头部项布局
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces one new item at position 0, so the RecyclerView shifts the existing rows down
        // by one.
        notifyItemInserted(0);
    }

    /**
     * 设置底部项布局
     *
     * @param footerView
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the footer here, so getItemCount() - 1 is the footer's own
        // position; for example, 3 rows with a header and a footer give 5 items, and the insert is
        // at 4.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, only the last position can be the footer and every other position
        // reports TYPE_NORMAL.
        if (mHeaderView == null) {
            return mFooterView != null && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With a header, the footer is the last position: 3 rows with header and footer give 5
        // items, so position 4 (4 + 1 == 5) is the footer and positions 1 to 3 are rows.
        if (mHeaderView != null && position + 1 == getItemCount() && mFooterView != null) {
            return TYPE_FOOTER;
        }
        if (mHeaderView == null && position == getItemCount() && mFooterView != null) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    /**
     * 获取头部项布局
     *
     * @return
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyViewHolder(mFooterView);
        }
        View layout;
        if (mType == 4) {//记录列表
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_record, parent, false);//记录列表视图
        } else {//收入明细
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_detail, parent, false);
        }
        viewHolder = new MyViewHolder(layout);
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_time;
        private TextView txt_point;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_point = (TextView) itemView.findViewById(R.id.txt_point);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int posi, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder below, which has
        // an empty body, so all row binding happens in this method.
        super.onBindViewHolder(holder, posi, payloads);
        int type = getItemViewType(posi);
        if (type == TYPE_HEADER) {
            return;
        }
        // Turns the holder's layout position into an index into mCategoryBeen, one less when a
        // header is present.
        final int pos = getRealPosition(holder);
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            // A footer holder also arrives here as a MyViewHolder, and its index equals the list
            // size (3 rows with a header: footer position 4 minus 1 gives 3), so returning here
            // stops it from reading past the list.
            if (pos == mCategoryBeen.size()) {
                return;
            }
            // Each entry must be a HashMap holding title, date and point values; the point is
            // shown with a leading plus sign.
            final HashMap<String, String> categoryBean = (HashMap) mCategoryBeen.get(pos);
            holder1.txt_title.setText(categoryBean.get("title").toString());
            holder1.txt_title.setCompoundDrawablePadding(DisplayUtil.dp2px(7.0F));
            holder1.txt_title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_rate_red_packet, 0, 0, 0);//设置小图标
            holder1.txt_time.setText(categoryBean.get("date").toString());
            holder1.txt_point.setText("+" + categoryBean.get("point").toString());
            ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos and categoryBean are captured at bind time, so a click reports the row
                    // as it was when this holder was last bound.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClick(v, pos, categoryBean);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Uses the layout position, which can differ from the adapter position while updates are still
     * pending.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // Adds one slot each for the header and the footer: 3 rows give 5 items with both, 4 with
        // one of them, and 3 with neither.
        if (mHeaderView != null && mFooterView != null) {
            return mCategoryBeen.size() + 2;
        }
        if (mHeaderView == null && mFooterView == null) {
            return mCategoryBeen.size();
        }
        return mCategoryBeen.size() + 1;
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * 定义接口监听
     */
    interface OnItemClickListener {
        void OnItemClick(View v, int position, HashMap<String, String> data);
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
