/*
 * Adapter for the menu rows. getView inflates a row once, looks up its three views on every bind
 * and fills them from the row map: the icon from "resourceId", the name, and an optional
 * right-hand value.
 */
package com.vellator.fanshop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the "mine" menu. Each row map holds "resourceId" (icon), "name" and, for some rows,
 * "point" (a value shown at the right end, e.g. the balance); rows without it show nothing there.
 */
public class MeGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String, Object>> mDataList;

    public MeGridAdapter(Context context, List<HashMap<String, Object>> dataList) {
        mContext = context;
        mDataList = dataList;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bases_item_me_menu, parent, false);
        }
        HashMap<String, Object> item = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.me_menu_icon);
        TextView name = (TextView) convertView.findViewById(R.id.me_menu_name);
        TextView point = (TextView) convertView.findViewById(R.id.me_menu_point);
        // "resourceId" must hold an Integer; any other type throws ClassCastException, and a
        // missing key throws on unboxing.
        icon.setImageResource((Integer) item.get("resourceId"));
        name.setText(String.valueOf(item.get("name")));
        Object value = item.get("point");
        // An empty string clears text left over from a recycled row; a value such as 12.5 shows as
        // "12.5".
        point.setText(value == null ? "" : String.valueOf(value));
        return convertView;
    }
}
