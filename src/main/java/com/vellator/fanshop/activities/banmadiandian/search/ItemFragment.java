/*
 * Shows one list of subcategory stores as a four-column grid inside a paged fragment. newInstance
 * keeps the list in a field, initView finds the RecyclerView, and loadData builds a
 * SearchItemAdapter2 over that list and attaches it. initView therefore has to run before
 * loadData.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;

import java.util.List;

public class ItemFragment extends BasePageFragment {

    private SearchItemAdapter2 searchItemAdapter2;
    private RecyclerView mRecyclerView;
    private List<SearchDataInfo.SubCategoryInfo.StoreListInfo> mStoreList;

    public static ItemFragment newInstance(List<SearchDataInfo.SubCategoryInfo.StoreListInfo> storeList) {
        ItemFragment mItemFragment = new ItemFragment();
        mItemFragment.mStoreList = storeList;
        return mItemFragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.item_view_fragment;
    }

    @Override
    public void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv);
    }

    @Override
    protected void loadData() {
        // Four columns per row, the same grid width the search row providers use.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        searchItemAdapter2 = new SearchItemAdapter2(mStoreList);
        mRecyclerView.setAdapter(searchItemAdapter2);
        searchItemAdapter2.notifyDataSetChanged();
    }
}
