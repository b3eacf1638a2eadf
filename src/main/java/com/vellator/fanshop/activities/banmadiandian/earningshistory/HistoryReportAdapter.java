/*
 * Binds each EarningsHistoryInfo to one item_history_report row. It reuses the view ids of the
 * next-month panel in EarningsHistoryActivity, so one row shows the same five figures plus the
 * month.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

//历史月报Adapter
public class HistoryReportAdapter extends BaseQuickAdapter<EarningsHistoryInfo, BaseViewHolder> {

    public HistoryReportAdapter(List<EarningsHistoryInfo> mEarningsHistoryInfoList) {
        // Keeps the caller's list, so rows added to it by HistoryReportActivity show up after a
        // notify.
        super(R.layout.item_history_report, mEarningsHistoryInfoList);
    }

    @Override
    protected void convert(BaseViewHolder helper, EarningsHistoryInfo item) {
        // The raw date string gets "月报" appended, with no formatting.
        helper.setText(R.id.tv_date, item.date + "月报");
        helper.setText(R.id.tv_next_money, item.totalPoint + "");
        helper.setText(R.id.tv_next_used, item.shopPoint + "");
        helper.setText(R.id.tv_never_expext2, item.vipPoint + "");
        // A null count prints "null"; doubles above print in the form "3.0".
        helper.setText(R.id.tv_member_add, item.inviteCount + "");
        helper.setText(R.id.tv_member_normal, item.normalCount + "");
    }
}
