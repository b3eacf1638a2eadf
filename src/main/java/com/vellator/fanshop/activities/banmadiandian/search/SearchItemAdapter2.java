/*
 * Binds cells the same way as SearchItemAdapter1, on the same item_1 layout, but over the
 * StoreListInfo type nested in SubCategoryInfo, which is why it is a separate class. ItemFragment
 * and ItemProvider2 build it over one subcategory's stores.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class SearchItemAdapter2 extends BaseQuickAdapter<SearchDataInfo.SubCategoryInfo.StoreListInfo, BaseViewHolder> {

    public SearchItemAdapter2(List<SearchDataInfo.SubCategoryInfo.StoreListInfo> mStoreList) {
        super(R.layout.item_1, mStoreList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchDataInfo.SubCategoryInfo.StoreListInfo item) {

        ImageView mHeadImage = helper.getView(R.id.image);
        // Both image resource slots receive the launcher icon.
        ImageLoader.getInstance().displayImage(mContext, item.picUrl, mHeadImage, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        helper.setText(R.id.tv_shop_name, item.title);
        helper.setText(R.id.subTitle, item.subTitle);
    }
}
