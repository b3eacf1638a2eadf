/*
 * RecyclerView adapter for ledger rows with an optional header view at position 0. The header
 * shifts every row by one: positions, view types and the data index all go through headerCount.
 * onBindViewHolder casts each row by mDay, so for day 4 the list must hold ExchangeRecord objects
 * and for any other day it must hold maps. A map row's amount colour follows its sign; withdrawal
 * rows are always green and show their explanation.
 */
package com.vellator.fanshop.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.ExchangeRecord;

import java.util.List;
import java.util.Map;

/**
 * Rows of a money ledger under an optional header. A row is either a map with "title", "date" and
 * "point" (the signed amount as text: income in red, spending in green) or, in the withdrawal
 * ledger (day 4), an ExchangeRecord with its explanation under the amount.
 */
public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private static final int COLOR_INCOME = Color.parseColor("#FF4545");
    private static final int COLOR_SPEND = Color.parseColor("#16A83E");

    /**
     * Mixed type: the rows are maps or ExchangeRecord objects depending on mDay, as read in
     * onBindViewHolder.
     */
    private List<Object> mDatas;
    /**
     * 1: 可用余额 2: 可用收益 3: 花钱存款 4: 提现记录
     */
    private int mDay;
    /**
     * The single header view; its holder wraps this same view.
     */
    private View mHeaderView;

    public WalletDetailAdapter(List<Object> datas, int day) {
        mDatas = datas;
        mDay = day;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // 8 rows with a header give 9 items.
        return mDatas.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // When there is a header only position 0 is TYPE_HEADER; without one every position is a
        // row.
        return position < headerCount() ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mHeaderView);
        }
        return new RowHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bases_item_wallet_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof RowHolder)) {
            return;
        }
        RowHolder holder = (RowHolder) viewHolder;
        // With a header, position 1 reads row 0.
        Object row = mDatas.get(position - headerCount());
        // A row of the wrong type for this day throws ClassCastException here.
        if (mDay == 4) {
            ExchangeRecord record = (ExchangeRecord) row;
            holder.title.setText(record.getName());
            holder.date.setText(record.getDate());
            holder.point.setText(record.getPoint());
            holder.point.setTextColor(COLOR_SPEND);
            // Made visible here and hidden in the other branch, because recycled holders keep the
            // state of their last row.
            holder.explain.setVisibility(View.VISIBLE);
            holder.explain.setText(record.getExPlain());
        } else {
            Map<?, ?> map = (Map<?, ?>) row;
            // A missing "point" becomes the text "null", which shows in red.
            String point = String.valueOf(map.get("point"));
            holder.title.setText(String.valueOf(map.get("title")));
            holder.date.setText(String.valueOf(map.get("date")));
            holder.point.setText(point);
            // "-12.00" shows green; "+5.00" or "5.00" shows red.
            holder.point.setTextColor(point.startsWith("-") ? COLOR_SPEND : COLOR_INCOME);
            holder.explain.setVisibility(View.GONE);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView point;
        TextView explain;

        RowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.wallet_row_title);
            date = (TextView) itemView.findViewById(R.id.wallet_row_date);
            point = (TextView) itemView.findViewById(R.id.wallet_row_point);
            explain = (TextView) itemView.findViewById(R.id.wallet_row_explain);
        }
    }
}
