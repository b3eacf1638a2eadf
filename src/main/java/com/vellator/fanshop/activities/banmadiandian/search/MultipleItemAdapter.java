/*
 * Picks a row provider for each SearchDataInfo by its type field. Type 1 goes to ItemProvider1 and
 * type 2 goes to ItemProvider2, through the TYPE_1 and TYPE_2 view-type codes those providers
 * report.
 */
package com.vellator.fanshop.activities.banmadiandian.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class MultipleItemAdapter extends MultipleItemRvAdapter<SearchDataInfo,BaseViewHolder> {

    public static final int TYPE_1 = 100;
    public static final int TYPE_2 = 200;

    public MultipleItemAdapter(@Nullable List<SearchDataInfo> data) {
        super(data);
        finishInitialize();
    }


    @Override
    protected int getViewType(final SearchDataInfo  entity) {

        // Any other type value yields 0, a code that neither registered provider reports.
        return entity.type==SearchDataInfo.SINGLE_LAYOUT1?TYPE_1:entity.type==SearchDataInfo.SINGLE_LAYOUT2?TYPE_2:0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ItemProvider1());
        mProviderDelegate.registerProvider(new ItemProvider2());
    }
}
