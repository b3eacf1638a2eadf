/*
 * Binds each exchange record into one row. The row shows a two-colour HTML line with the gold
 * spent and yuan received, the creation time formatted by ToolDate.getDate7 followed by 兑换, and a
 * status text.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.ToolDate;

import java.util.List;

public class GoldenExchangeRecordAdapter extends BaseQuickAdapter<GoldenExchangeBean, BaseViewHolder> {
    private int mSelectedPos = 0;


    public GoldenExchangeRecordAdapter(List<GoldenExchangeBean> mJinBiInfo) {
        super(R.layout.item_golden_exchange_record, mJinBiInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldenExchangeBean item) {
        TextView tv_exchange_detail = helper.getView(R.id.tv_exchange_detail);
        TextView tv_exchange_time = helper.getView(R.id.tv_exchange_time);
        TextView tv_status = helper.getView(R.id.tv_status);
        ImageView ivStatus = helper.getView(R.id.iv_status);

        // Coin is shown through Math.abs, so -3000 and 3000 both read 3000金币兑换了：, followed by the
        // moeny value in red.
        tv_exchange_detail.setText(
                Html.fromHtml("<font color=\"#333333\">" + Math.abs(item.getCoin()) + "金币兑换了：</font>" +
                        "<font color=\"#FC4F38\">" + item.getMoeny() + "元</font>"));
        // createTime goes through Long.valueOf before ToolDate.getDate7 formats it.
        tv_exchange_time.setText(ToolDate.getDate7 (Long.valueOf(item.getCreateTime())) + " 兑换");
        // Every row shows 成功, whatever the record's fields hold.
        tv_status.setText("成功");
    }


    public int getmSelectedPos() {
        return mSelectedPos;
    }

    public void setmSelectedPos(int mSelectedPos) {
        this.mSelectedPos = mSelectedPos;
    }
}
