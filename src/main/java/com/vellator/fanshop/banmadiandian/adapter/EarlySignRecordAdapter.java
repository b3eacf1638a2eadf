/*
 * Binds each early-rise sign-in record to an item_sign_record row. The constructor hands the
 * layout and list to BaseRecyclerAdapter, and convert fills one row. It shows the time, the coins
 * staked, and a status text plus icon chosen from the record's state and awarded coins.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerAdapter;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerHolder;
import com.vellator.fanshop.entities.EarlySignRecord;

import java.util.List;

public class EarlySignRecordAdapter extends BaseRecyclerAdapter<EarlySignRecord.SignRecordBean> {

    public EarlySignRecordAdapter(Context context, List<EarlySignRecord.SignRecordBean> dataList) {
        super(context, R.layout.item_sign_record, dataList);
    }

    /**
     * String.format below runs without an explicit Locale, which is the lint warning this
     * annotation silences.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void convert(BaseRecyclerHolder holder, EarlySignRecord.SignRecordBean item, int position) {
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        TextView tvStatus = holder.getView(R.id.tv_status);

        ImageView ivStatus = holder.getView(R.id.iv_status);

        // The time column shows getBid() exactly as returned, with no formatting.
        tvTime.setText(item.getBid());
        // %d only accepts an integral value from getPaySign(); a stake of 50 renders as 投入50金币.
        tvAmount.setText(String.format("投入%d金币", item.getPaySign()));

        int status = item.getState();
        // Only -1, 0 and 1 are handled; any other state leaves tvStatus and ivStatus exactly as
        // they were before this call.
        switch (status) {
            case -1:
                //早起失败
                tvStatus.setText("早起失败");
                ivStatus.setImageResource(R.mipmap.icon_suc_failure);
                break;
            case 0:
                //等待计算开奖
                tvStatus.setText("打卡计算中");
                ivStatus.setImageResource(R.mipmap.dengdai);
                break;
            case 1:
                //早起成功
                if (item.getAwardCoin() <= 0) {
                    tvStatus.setText("等待开奖");
                    ivStatus.setImageResource(R.mipmap.dengdai);
                } else {
                    tvStatus.setText("早起成功");
                    ivStatus.setImageResource(R.mipmap.icon_sign_suc);
                }
                break;
        }

    }
}
