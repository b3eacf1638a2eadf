package com.vellator.fanshop.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.Mobiledescinfo;

import java.util.List;

/**
 * The description pictures of a goods detail page, one under the other, each as high as its
 * Mobiledescinfo says (a square until the real height of the picture is known; the screen then
 * calls notifyDataSetChanged).
 */
public class GoodDetailPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<Mobiledescinfo> mPics;

    public GoodDetailPicAdapter(Context context, List<Mobiledescinfo> pics) {
        mContext = context;
        mPics = pics;
    }

    @Override
    public int getCount() {
        return mPics == null ? 0 : mPics.size();
    }

    @Override
    public Mobiledescinfo getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) convertView;
        }
        Mobiledescinfo pic = getItem(position);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pic.getPicHeight()));
        ImageLoader.getInstance().displayImage(mContext, pic.getContent(), imageView,
                R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
        return imageView;
    }
}
