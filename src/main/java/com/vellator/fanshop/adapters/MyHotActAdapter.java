/*
 * Horizontal adapter for hot activities. Each cell is inflated once and gets a picture sized from
 * mItemWidth. Every bind looks up the picture and title views again, loads the banner picture and
 * sets its title.
 */
package com.vellator.fanshop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.Bannel;

import java.util.List;

/**
 * Hot activities of the profile page, in one row: each cell is itemWidth pixels wide, a picture
 * (3:4 high) over the activity's title.
 */
public class MyHotActAdapter extends BaseAdapter {

    private Context mContext;
    private List<Bannel> mBannels;
    /**
     * The cell width in pixels, from the caller; the picture height is derived from it.
     */
    private int mItemWidth;

    public MyHotActAdapter(Context context, List<Bannel> bannels, int itemWidth) {
        mContext = context;
        mBannels = bannels;
        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return mBannels == null ? 0 : mBannels.size();
    }

    @Override
    public Bannel getItem(int position) {
        return mBannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bases_item_hot_act, parent, false);
            ImageView img = (ImageView) convertView.findViewById(R.id.hot_act_img);
            // Height is three quarters of the width, using integer division: 300 px gives 225 px,
            // and 301 px gives 225 px too. Set only at inflation, so recycled cells keep it.
            img.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth * 3 / 4));
        }
        Bannel bannel = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.hot_act_img);
        TextView title = (TextView) convertView.findViewById(R.id.hot_act_title);
        // The default image covers both loading and a failed load.
        ImageLoader.getInstance().displayImage(mContext, bannel.getPic(), img,
                R.mipmap.default_img, R.mipmap.default_img);
        title.setText(bannel.getTitle());
        return convertView;
    }
}
