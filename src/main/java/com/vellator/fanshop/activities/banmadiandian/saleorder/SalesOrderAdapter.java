/*
 * Shows one card per sales order in a list, filling each row from a SalesOrderInfo. For each row,
 * convert sets the mall icon and label, loads the product image, and writes the date, order
 * number, amount paid, amount returned and a status label. It registers the return text as a child
 * click target so the hosting fragment can react to taps on it.
 */
package com.vellator.fanshop.activities.banmadiandian.saleorder;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.ToolDate;

import java.util.List;

/**
 * Binds the item_order layout; the list passed in is the same instance the fragment later fills
 * and refreshes.
 */
public class SalesOrderAdapter extends BaseQuickAdapter<SalesOrderInfo, BaseViewHolder> {

    public SalesOrderAdapter(List<SalesOrderInfo> mSalesOrderInfoList) {
        super(R.layout.item_order, mSalesOrderInfoList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesOrderInfo item) {
        ImageView mIcon = (ImageView) helper.getView(R.id.icon);
        // Only mall 0 gets the first icon and label; every other value, not just 1, falls to the
        // else branch.
        if (item.mall == 0) {
            mIcon.setBackgroundResource(R.mipmap.ic_taobao);
            helper.setText(R.id.txt_order_id_tag, "淘宝");
        } else {
            mIcon.setBackgroundResource(R.mipmap.ic_tianmao);
            helper.setText(R.id.txt_order_id_tag, "天猫");
        }

        ImageView mImage = (ImageView) helper.getView(R.id.img_order);
        // The same default image is used both while loading and on failure, so a missing or bad
        // icon URL still shows a placeholder.
        ImageLoader.getInstance().displayImage(mContext, item.icon, mImage, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);

        helper.setText(R.id.txt_creattime, ToolDate.getDate5(item.createDate));
        helper.setText(R.id.txt_order_title, "订单号：" + item.taobaoOrderId);
        helper.setText(R.id.tv_pay, "付款" + item.realPay + "元");
        // addOnClickListener routes taps on tv_return to the adapter's OnItemChildClickListener,
        // which the fragment sets.
        helper.setText(R.id.tv_return, "返还" + item.backPoint + "元").addOnClickListener(R.id.tv_return);
        // Any negative state counts as an invalid order. States 2 and 10 share one label, and so
        // do 4 and 8. Any other value sets neither text nor color, so tv_state keeps whatever the
        // reused view already held.
        if (item.state < 0) {
            helper.setText(R.id.tv_state, "订单失效");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.black_tab3));
        } else if (item.state == 2 || item.state == 10) {
            helper.setText(R.id.tv_state, "收货后次月结算");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.brown_FFDAB77B));
        } else if (item.state == 4 || item.state == 8) {
            helper.setText(R.id.tv_state, "订单关闭");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.black_tab3));
        } else if (item.state == 6) {
            helper.setText(R.id.tv_state, "订单存入");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.black_tab3));
        } else if (item.state == 7) {
            helper.setText(R.id.tv_state, "订单创建");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.black_tab3));
        }
    }

}
