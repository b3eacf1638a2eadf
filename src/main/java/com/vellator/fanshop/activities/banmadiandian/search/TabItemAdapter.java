/*
 * Single-type list adapter that binds each SearchDataInfo as a title, a TabLayout that is always
 * set to scroll with one tab per subcategory, and a four-column store grid. Binding fills the grid
 * with the first subcategory's stores. Picking a tab reads the subcategory index stored as its tag
 * and swaps in a new grid adapter for that subcategory. Clicks here only log the tapped store's
 * title and open nothing.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.okgo.utils.OkLogger;

import java.util.List;

public class TabItemAdapter extends BaseQuickAdapter<SearchDataInfo, BaseViewHolder> {

    /**
     * Holds the grid adapter created last, by any row's bind or tab selection, and is overwritten
     * each time.
     */
    private SearchItemAdapter1 searchItemAdapter1;

    public TabItemAdapter(List<SearchDataInfo> mSearchDataInfo) {
        super(R.layout.tab_item, mSearchDataInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchDataInfo data) {
        helper.setText(R.id.tv_top_name, data.name);
        TabLayout mTabLayout = helper.getView(R.id.tlTabTitle);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        final RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Removing the old tabs first means a recycled row ends with exactly one tab per
        // subcategory of the new data.
        mTabLayout.removeAllTabs();
        for (int i=0; i<data.subCategory.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(data.subCategory.get(i).name).setTag(i);
            mTabLayout.addTab(tab);
        }
        // At least one subcategory is needed, because index 0 is read before any tab is selected.
        searchItemAdapter1 = new SearchItemAdapter1(data.subCategory.get(0).storeList);
        mRecyclerView.setAdapter(searchItemAdapter1);
        searchItemAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OkLogger.e("data---" + data.subCategory.get(0).storeList.get(position).title);
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Each tab's tag is its index i, unboxed here to pick the subcategory.
                int tag = (int) tab.getTag();
                searchItemAdapter1 = new SearchItemAdapter1(data.subCategory.get(tag).storeList);
                mRecyclerView.setAdapter(searchItemAdapter1);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                searchItemAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        OkLogger.e("tag1---" + tag);
                        OkLogger.e("data1---" + data.subCategory.get(tag).storeList.get(position).title);
                    }
                });
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });
    }

    /**
     * This member class shadows the top-level SearchItemAdapter1 inside TabItemAdapter, so every
     * use of that name here means this class. It takes the SubCategoryInfo store type rather than
     * the top-level one.
     */
    class SearchItemAdapter1 extends BaseQuickAdapter<SearchDataInfo.SubCategoryInfo.StoreListInfo, BaseViewHolder> {

        public SearchItemAdapter1(List<SearchDataInfo.SubCategoryInfo.StoreListInfo> mStoreListInfo) {
            super(R.layout.item_1, mStoreListInfo);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SearchDataInfo.SubCategoryInfo.StoreListInfo item) {

            ImageView mHeadImage = helper.getView(R.id.image);
            ImageLoader.getInstance().displayImage(mContext, item.picUrl, mHeadImage, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            helper.setText(R.id.tv_shop_name, item.title);
            helper.setText(R.id.subTitle, item.subTitle);
        }
    }
}
