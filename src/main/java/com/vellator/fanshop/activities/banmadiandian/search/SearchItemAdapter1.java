/*
 * Grid adapter for the top-level SearchDataInfo.StoreListInfo entries, using layout item_1. Each
 * cell loads picUrl into the image view and shows the title and subtitle. ItemProvider1 creates
 * one of these per row bind and handles clicks itself.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class SearchItemAdapter1 extends BaseQuickAdapter<SearchDataInfo.StoreListInfo, BaseViewHolder> {

    public SearchItemAdapter1(List<SearchDataInfo.StoreListInfo> mStoreListInfo) {
        super(R.layout.item_1, mStoreListInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchDataInfo.StoreListInfo item) {

        ImageView mHeadImage = helper.getView(R.id.image);
        // The launcher icon is passed in both image resource slots.
        ImageLoader.getInstance().displayImage(mContext, item.picUrl, mHeadImage, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        helper.setText(R.id.tv_shop_name, item.title);
        helper.setText(R.id.subTitle, item.subTitle);
    }
}
