/*
 * Binds each MingxXiInfo to one item_shouyi_mingxi row. The row shows the entry's name, its date
 * formatted by ToolDate.getDate5 and a signed amount whose colour depends on the sign.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.utils.ToolDate;

import java.util.List;

//团队收益Adapter
public class MingXiAdapter extends BaseQuickAdapter<MingxXiInfo, BaseViewHolder> {

    public MingXiAdapter(List<MingxXiInfo> mMingxXiInfo) {
        super(R.layout.item_shouyi_mingxi, mMingxXiInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, MingxXiInfo item) {
        // The "" prefix makes a null name show as "null" rather than failing.
        helper.setText(R.id.tv_desc, "" + item.name);
        helper.setText(R.id.tv_date, ToolDate.getDate5(item.date));
        // Only amounts above zero show "+" in #FFFC4F38: 5.0 shows "+5.0". Zero and negatives take
        // the else branch in #FF333333: -3.5 shows "-3.5" and 0.0 shows "-0.0".
        if (item.point > 0) {
            helper.setTextColor(R.id.tv_momey, Color.parseColor("#FFFC4F38"));
            helper.setText(R.id.tv_momey, "+" + item.point);
        } else {
            helper.setTextColor(R.id.tv_momey, Color.parseColor("#FF333333"));
            helper.setText(R.id.tv_momey, "-" + Math.abs(item.point));
        }
    }
}
