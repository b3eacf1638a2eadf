/*
 * Binds each DailiOrder into item_dailiorder: title, order id, formatted creation date, a rounded
 * thumbnail, and the paid amount highlighted inside a label. The order state decides whether the
 * row shows an invalid marker or the estimated award.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.DailiOrder;
import com.vellator.fanshop.utils.ToolDate;

import java.util.List;

/**
 * 代理订单
 */
public class DailiOrderAdapter extends BaseRecyclerAdapter<DailiOrder> {

    public DailiOrderAdapter(Context context, List<DailiOrder> datas) {
        super(context, R.layout.item_dailiorder, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, DailiOrder order, int position) {
        ImageView imageView = holder.getView(R.id.img_order);
        TextView title = holder.getView(R.id.txt_order_title);
        TextView tvRealPay = holder.getView(R.id.tvRealPay);
        TextView tvExpectAward = holder.getView(R.id.tvExpectAward);
        TextView txt_order_id = holder.getView(R.id.txt_order_id);
        TextView txt_creattime = holder.getView(R.id.txt_creattime);
        ImageView imgInvalidate = (ImageView) holder.getView(R.id.imgInvalidate);

        title.setText(order.getTitle());
        txt_order_id.setText(order.getOrderId());
        // Converts the creation date to a Long before ToolDate.getDate5 formats it.
        txt_creattime.setText(ToolDate.getDate5(Long.valueOf(order.getCreateDate())));

        ImageLoader.getInstance().displayRoundImage(mContext, order.getIcon(), imageView, R.mipmap.default_img, 4);

        //付款金额
        tvRealPay.setText("消费金额:");
        //要改的位置的char
        SpannableString ss = new SpannableString(String.valueOf(order.getRealPay()));
        //加粗
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
//加颜色
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The setText above resets the label before these appends, so a recycled view does not
        // keep the previous row's amount; for example, a real pay of 12.5 shows as 消费金额:12.5元,
        // with only 12.5 bold and in main_color.
        tvRealPay.append(ss);
        tvRealPay.append("元");

        // State -2 shows the invalid marker and hides the award estimate, and every other state
        // does the opposite; both branches set both visibilities so recycled rows stay consistent.
        if (order.getState() == -2) {
            imgInvalidate.setVisibility(View.VISIBLE);
            tvExpectAward.setVisibility(View.GONE);
        } else {
            imgInvalidate.setVisibility(View.GONE);
            tvExpectAward.setVisibility(View.VISIBLE);
            tvExpectAward.setText("奖励预估:" + order.getAward() + "元");
        }
    }
}
