/*
 * Binds each MyMemberInfo to one row of the list: the name, upgrade or first purchase, the date
 * and the amount.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Membership payments: what was bought (and whether it was an upgrade), when, and the amount.
 */
public class MemberHistoryAdapter extends BaseQuickAdapter<MyMemberInfo, BaseViewHolder> {

    public MemberHistoryAdapter(List<MyMemberInfo> data) {
        super(R.layout.bases_item_member_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMemberInfo item) {
        helper.setText(R.id.member_history_name, item.payName);
        // Only isUpgrade == 1 reads as an upgrade; any other value shows as 开通.
        helper.setText(R.id.member_history_type, item.isUpgrade == 1 ? "升级" : "开通");
        helper.setText(R.id.member_history_date,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.payDate)));
        helper.setText(R.id.member_history_point, "¥" + item.payPoint);
    }
}
