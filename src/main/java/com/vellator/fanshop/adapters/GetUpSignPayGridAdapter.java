/*
 * Grid adapter for stake cells. Each cell is inflated once with a fixed height of mItemHeight
 * pixels. Each bind writes the amount with "元" and the label, then builds a new rounded white
 * background whose outline and text share one colour, red for the selected position and grey for
 * the rest. setSelect moves the selection and redraws.
 */
package com.vellator.fanshop.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellator.fanshop.R;

import java.util.HashMap;
import java.util.List;

/**
 * Stake choices of the morning challenge. Each cell map holds "count" (the stake in yuan) and
 * "tag" (its label); every cell is itemHeight pixels high. The selected cell (the first one at
 * start) is outlined and coloured.
 */
public class GetUpSignPayGridAdapter extends BaseAdapter {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF4545");

    private Context mContext;
    private List<HashMap<String, Object>> mDataList;
    private int mItemHeight;
    /**
     * Starts at 0, so the first stake is selected before the user taps anything.
     */
    private int mSelect = 0;

    public GetUpSignPayGridAdapter(Context context, List<HashMap<String, Object>> dataList, int itemHeight) {
        mContext = context;
        mDataList = dataList;
        mItemHeight = itemHeight;
    }

    public void setSelect(int position) {
        mSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bases_item_getup_pay, parent, false);
            // The height is set only when the cell is inflated; recycled cells keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        HashMap<String, Object> item = getItem(position);
        TextView count = (TextView) convertView.findViewById(R.id.getup_pay_count);
        TextView tag = (TextView) convertView.findViewById(R.id.getup_pay_tag);
        // A "count" of 5 shows as "5元"; a missing key shows "null元".
        count.setText(item.get("count") + "元");
        tag.setText(String.valueOf(item.get("tag")));

        boolean selected = position == mSelect;
        int color = selected ? COLOR_SELECTED : COLOR_NORMAL;
        count.setTextColor(color);
        tag.setTextColor(color);
        // A fresh drawable per bind means cells never share one stroke colour.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The corner radius is 4 dp in pixels, e.g. density 3 gives 12 px.
        background.setCornerRadius(mContext.getResources().getDisplayMetrics().density * 4);
        // The stroke is about 1 dp, rounded: density 2.75 gives 3.25, so 3 px; density 1.5 gives 2
        // px.
        background.setStroke((int) (mContext.getResources().getDisplayMetrics().density + 0.5f), color);
        convertView.setBackground(background);
        return convertView;
    }
}
