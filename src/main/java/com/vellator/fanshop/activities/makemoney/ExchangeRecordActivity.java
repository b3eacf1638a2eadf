/*
 * Lists the user's withdraw applications by giving RecordListActivity the list_withdraws endpoint,
 * a WalletDetailAdapter built with 4 over datas, and ExchangeRecord parsing.
 */
package com.vellator.fanshop.activities.makemoney;

import android.support.v7.widget.RecyclerView;

import com.vellator.fanshop.adapters.WalletDetailAdapter;
import com.vellator.fanshop.entities.ExchangeRecord;

import org.json.JSONObject;

/**
 * The user's exchange (withdraw) applications of v1/userOrder/list_withdraws.
 */
public class ExchangeRecordActivity extends RecordListActivity<Object> {

    @Override
    protected String title() {
        return "兑换记录";
    }

    @Override
    protected String api() {
        return "v1/userOrder/list_withdraws";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new WalletDetailAdapter(datas, 4);
    }

    @Override
    protected Object parse(JSONObject json) {
        // Items that ExchangeRecord.fromJson rejects become null, which the base class leaves out
        // of the list.
        ExchangeRecord record = new ExchangeRecord();
        return record.fromJson(json) ? record : null;
    }
}
