/*
 * Binds rows of view type TYPE_2 as a title, a TabLayout with one tab per subcategory, and a
 * four-column grid showing the stores of the selected subcategory. Each tab carries its
 * subcategory index as its tag. Selecting a tab reads that tag back, builds a new
 * SearchItemAdapter2 over that subcategory's storeList, and swaps it into the grid together with a
 * click listener that opens the store's url. The searchItemAdapter2 field is shared by all rows
 * this provider binds and points at whichever adapter was created most recently.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.okgo.utils.OkLogger;

public class ItemProvider2 extends BaseItemProvider<SearchDataInfo, BaseViewHolder> {

    private SearchItemAdapter2 searchItemAdapter2;

    @Override
    public int viewType() {
        return MultipleItemAdapter.TYPE_2;
    }

    @Override
    public int layout() {
        return R.layout.tab_item;
    }

    @Override
    public void convert(BaseViewHolder helper, final SearchDataInfo data, int position) {
        helper.setText(R.id.tv_top_name, data.name);

        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        TabLayout mTabLayout = helper.getView(R.id.tlTabTitle);
        int subCategorySize = data.subCategory.size();
        // Five or more subcategories switch the tabs to scrolling; with four or fewer the mode is
        // not touched here.
        if (subCategorySize > 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Clearing first keeps a recycled row from gathering tabs from earlier binds; for example,
        // a row with 3 subcategories bound into a view that held 5 ends with exactly 3 tabs.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < subCategorySize; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(data.subCategory.get(i).name).setTag(i);
            mTabLayout.addTab(tab);
        }
        // subCategory needs at least one entry here, because the first subcategory's stores fill
        // the grid before any tab is chosen.
        searchItemAdapter2 = new SearchItemAdapter2(data.subCategory.get(0).storeList);
        mRecyclerView.setAdapter(searchItemAdapter2);
        searchItemAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(data.subCategory.get(0).storeList.size() > 0){
                    String url = data.subCategory.get(0).storeList.get(position).url;
                    String title = data.subCategory.get(0).storeList.get(position).title;
                    if(!TextUtils.isEmpty(url)) {
                        IntentUtils.redirectToWeb(mContext, url, title);
                    }
                }
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // The tag is the boxed index i set when the tab was built, so it maps straight
                // back into data.subCategory.
                int tag = (int) tab.getTag();
                searchItemAdapter2 = new SearchItemAdapter2(data.subCategory.get(tag).storeList);
                mRecyclerView.setAdapter(searchItemAdapter2);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                searchItemAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Here position indexes the store list of subcategory tag, the list this
                        // adapter was created over.
                        if(data.subCategory.get(tag).storeList.size() > 0){
                            String title = data.subCategory.get(tag).storeList.get(position).title;
                            String url = data.subCategory.get(tag).storeList.get(position).url;
                            if(!TextUtils.isEmpty(url)) {
                                IntentUtils.redirectToWeb(mContext, url, title);
                            }
                        }
                        OkLogger.e("tag1---" + tag);
                        OkLogger.e("data1---" + data.subCategory.get(tag).storeList.get(position).title);
                        OkLogger.e("data1---" + data.subCategory.get(tag).storeList.get(position).url);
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
}
