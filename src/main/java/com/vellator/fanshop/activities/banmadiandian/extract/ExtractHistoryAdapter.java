/*
 * Binds each withdrawal record to an item_extract_history row: record name, a status label and the
 * date. The numeric status is turned into a fixed label (12 known codes, negative ones for
 * rejected, cancelled or failed states). Any other code shows the label prefix with nothing after
 * it.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class ExtractHistoryAdapter extends BaseQuickAdapter<ExtractListInfo, BaseViewHolder> {
    public ExtractHistoryAdapter(List<ExtractListInfo> mrechargeList) {
        // Takes the list from ExtractHistoryActivity as its backing data, so that activity's
        // clear/addAll changes what is shown.
        super(R.layout.item_extract_history, mrechargeList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtractListInfo item) {
        helper.setText(R.id.tv_qixian, item.name);
        // Example: status 6 shows the "支付中" (paying) label and -3 shows "订单取消" (order cancelled);
        // a code such as 3 falls to default.
        switch (item.status) {
            case 0:
                helper.setText(R.id.tv_status, "兑换状态：待审核");
                break;
            case 1:
                helper.setText(R.id.tv_status, "兑换状态：待支付");
                break;
            case 2:
                helper.setText(R.id.tv_status, "兑换状态：支付完成");
                break;
            case 6:
                helper.setText(R.id.tv_status, "兑换状态：支付中");
                break;
            case 15:
                helper.setText(R.id.tv_status, "兑换状态：已提交客户端");
                break;
            case -1:
                helper.setText(R.id.tv_status, "兑换状态：审核不通过");
                break;
            case -2:
                helper.setText(R.id.tv_status, "兑换状态：拒绝支付");
                break;
            case -3:
                helper.setText(R.id.tv_status, "兑换状态：订单取消");
                break;
            case -4:
                helper.setText(R.id.tv_status, "兑换状态：支付失败");
                break;
            case 7:
                helper.setText(R.id.tv_status, "兑换状态：验证支付");
                break;
            case 8:
                helper.setText(R.id.tv_status, "兑换状态：数据异常");
                break;
            case 9:
                helper.setText(R.id.tv_status, "兑换状态：检查通过");
                break;
            default:
                helper.setText(R.id.tv_status, "兑换状态：");
                break;
        }
        helper.setText(R.id.tv_date, item.date);
    }
}
