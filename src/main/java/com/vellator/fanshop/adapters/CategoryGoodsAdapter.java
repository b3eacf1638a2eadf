/*
 * Grid adapter for categories. getView inflates a cell once and keeps its image and name views in
 * a ViewHolder tag, so recycled cells skip the lookups. Each bind loads the picture, sets the name
 * and colours it by whether its position equals mSelect. setSelect changes that position and
 * redraws the grid.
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
import com.vellator.fanshop.entities.Category;

import java.util.List;

/**
 * Category grid: each cell shows the category's picture over its name. The selected cell's name
 * is highlighted.
 */
public class CategoryGoodsAdapter extends BaseAdapter {

    private static final int COLOR_NAME = Color.parseColor("#333333");
    private static final int COLOR_NAME_SELECTED = Color.parseColor("#FF4545");

    private Context mContext;
    private List<Category> mCategories;
    /**
     * -1 matches no position, since positions start at 0, so no cell is highlighted before the
     * first setSelect.
     */
    private int mSelect = -1;

    public CategoryGoodsAdapter(Context context, List<Category> categories) {
        mContext = context;
        mCategories = categories;
    }

    /**
     * Highlights the cell at this position (and no other).
     */
    public void setSelect(int position) {
        // A position outside the list highlights nothing; the previous cell loses its colour on
        // the redraw.
        mSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    @Override
    public Category getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bases_item_category_goods, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.category_img);
            holder.name = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Category category = getItem(position);
        // The default image serves both while loading and when loading fails.
        ImageLoader.getInstance().displayImage(mContext, category.getUrl(), holder.img,
                R.mipmap.default_img, R.mipmap.default_img);
        holder.name.setText(category.getName());
        // The colour is set on every bind, so a recycled cell that was highlighted goes back to
        // grey.
        holder.name.setTextColor(position == mSelect ? COLOR_NAME_SELECTED : COLOR_NAME);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
    }
}
