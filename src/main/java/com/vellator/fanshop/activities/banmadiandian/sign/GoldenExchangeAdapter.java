/*
 * Binds each exchange tier into a grid cell showing its yuan and gold amounts. The cell at
 * mSelectedPos gets the selected background and white text; every other cell gets the normal
 * background and yellow2 text. The activity sets the index through setmSelectedPos and must
 * refresh the list itself, since the setter only stores the value.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class GoldenExchangeAdapter extends BaseQuickAdapter<GoldenExchange, BaseViewHolder> {
    /**
     * Starts at 0, so the first tier is highlighted, and is the one exchanged, before any tap.
     */
    private int mSelectedPos = 0;

    public GoldenExchangeAdapter(List<GoldenExchange> mJinBiInfo) {
        super(R.layout.item_golden_exchange, mJinBiInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldenExchange item) {
        LinearLayout llRoot = helper.getView(R.id.ll_golden_root);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvGolden = helper.getView(R.id.tv_golden);
        tvMoney.setText(item.getMoney() + "元");
        tvGolden.setText(item.getGolden() + "金币");
        if (mSelectedPos == helper.getLayoutPosition()) {
            llRoot.setBackgroundResource(R.mipmap.icon_golden_exchange_select);
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.white));
            tvGolden.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            llRoot.setBackgroundResource(R.mipmap.icon_golden_exchange_normal);
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.yellow2));
            tvGolden.setTextColor(mContext.getResources().getColor(R.color.yellow2));
        }
    }

    public int getmSelectedPos() {
        return mSelectedPos;
    }

    public void setmSelectedPos(int mSelectedPos) {
        this.mSelectedPos = mSelectedPos;
    }
}
