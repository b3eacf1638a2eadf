/*
 * Adapter for the ranking grid, one cell per row map. getView inflates the rank, head, name and
 * status views once and keeps them in a ViewHolder; each bind writes the map's values as text and
 * loads the head picture. mType only chooses the rank colour, and setType changes it without
 * redrawing.
 */
package com.vellator.fanshop.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;

import java.util.HashMap;
import java.util.List;

/**
 * Ranking of the morning challenge. Each row map holds "type" (the rank, from 1), "icon" (head
 * picture URL), "name" and "status" (the title the server gives). The list type picks the colour
 * of the ranks: 1 for the popularity ranking, 2 for the perseverance ranking.
 */
public class DakaGridAdapter extends BaseAdapter {

    private static final int COLOR_RANK_POPULAR = Color.parseColor("#FF4545");
    private static final int COLOR_RANK_PERSEVERE = Color.parseColor("#FF9C00");

    private Context mContext;
    private List<HashMap<String, Object>> mDataList;
    /**
     * Only 2 picks orange; any other value, not just 1, gives red.
     */
    private int mType;

    public DakaGridAdapter(Context context, List<HashMap<String, Object>> dataList, int type) {
        mContext = context;
        mDataList = dataList;
        mType = type;
    }

    /**
     * No notifyDataSetChanged here; the caller has to refresh the grid for the rank colours to
     * change.
     */
    public void setType(int type) {
        mType = type;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bases_item_daka_rank, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.daka_rank);
            holder.head = (ImageView) convertView.findViewById(R.id.daka_head);
            holder.name = (TextView) convertView.findViewById(R.id.daka_name);
            holder.status = (TextView) convertView.findViewById(R.id.daka_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> item = getItem(position);
        // String.valueOf turns a missing key into the text "null"; a rank stored as a number, e.g.
        // 3, shows as "3".
        holder.rank.setText(String.valueOf(item.get("type")));
        // Applied on every bind, so all ranks in the grid share one colour.
        holder.rank.setTextColor(mType == 2 ? COLOR_RANK_PERSEVERE : COLOR_RANK_POPULAR);
        // The default head image covers both loading and a failed load.
        ImageLoader.getInstance().displayImage(mContext, String.valueOf(item.get("icon")), holder.head,
                R.mipmap.default_head, R.mipmap.default_head);
        holder.name.setText(String.valueOf(item.get("name")));
        holder.status.setText(String.valueOf(item.get("status")));
        return convertView;
    }

    private static class ViewHolder {
        TextView rank;
        ImageView head;
        TextView name;
        TextView status;
    }
}
