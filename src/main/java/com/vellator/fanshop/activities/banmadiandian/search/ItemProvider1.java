/*
 * Binds rows of view type TYPE_1 in MultipleItemAdapter, each showing a title and a four-column
 * grid of the row's own storeList. A new SearchItemAdapter1 is built on every bind. Its click
 * listener opens the tapped store's url through IntentUtils.redirectToWeb and passes the title
 * along.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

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

public class ItemProvider1 extends BaseItemProvider<SearchDataInfo, BaseViewHolder> {

    @Override
    public int viewType() {
        return MultipleItemAdapter.TYPE_1;
    }

    @Override
    public int layout() {
        return R.layout.item_view1;
    }

    @Override
    public void convert(BaseViewHolder helper, final SearchDataInfo data, int position) {
        // With a null or empty storeList, only the name is set and the store grid is cleared.
        if (data.storeList != null && data.storeList.size() > 0) {
            helper.setText(R.id.tv_top_name, data.name);

            if (data.storeList != null && data.storeList.size() > 0) {
                // Row views are recycled, so the layout manager and adapter are set again on every
                // bind, replacing those left by an earlier row.
                RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
                mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                SearchItemAdapter1 searchItemAdapter1 = new SearchItemAdapter1(data.storeList);
                mRecyclerView.setAdapter(searchItemAdapter1);
                searchItemAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        OkLogger.e("---" + data.storeList.get(position).title);
                        OkLogger.e("---" + data.storeList.get(position).url);
                        // position indexes data.storeList, the same list the adapter was built
                        // from, so the tapped cell and the store read here match; an empty url
                        // opens nothing.
                        if(data.storeList.size() > 0){
                            String title = data.storeList.get(position).title;
                            String url = data.storeList.get(position).url;
                            if(!TextUtils.isEmpty(url)) {
                                IntentUtils.redirectToWeb(mContext, url, title);
                            }
                        }
                    }
                });
            }
        } else {
            helper.setText(R.id.tv_top_name, data.name);
            // Clearing the adapter stops a recycled row from still showing the stores of whichever
            // row used this view before.
            RecyclerView emptyRecyclerView = helper.getView(R.id.recyclerView);
            emptyRecyclerView.setAdapter(null);
        }
    }
}
