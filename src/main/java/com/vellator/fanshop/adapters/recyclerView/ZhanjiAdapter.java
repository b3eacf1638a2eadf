/*
 * Binds ZhanjiObj records to item_zhanji rows: a yyyy-MM-dd date from createDate, an amount line,
 * and a status label with colours chosen by getIsSigin. Text colours are set in every matched case
 * because a recycled row keeps the previous item's colours.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.ZhanjiObj;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.ToolDate;

import java.util.List;

public class ZhanjiAdapter extends BaseRecyclerAdapter<ZhanjiObj> {

    /**
     * Set only by the three-argument constructor; stays 0 with the two-argument one.
     */
    int mType;

    public ZhanjiAdapter(Context context, List<ZhanjiObj> datas) {
        super(context, R.layout.item_zhanji, datas);
    }


    public ZhanjiAdapter(Context context, List<ZhanjiObj> datas, int type) {
        super(context, R.layout.item_zhanji, datas);
        mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, ZhanjiObj zhanjiObj, int position) {
        TextView date = (TextView) holder.getView(R.id.tv_date);
        TextView point = (TextView) holder.getView(R.id.point);
        TextView status = (TextView) holder.getView(R.id.status);

        // createDate is parsed as a numeric string; a non-numeric value throws
        // NumberFormatException.
        date.setText(ToolDate.getDate(Long.valueOf(zhanjiObj.getCreateDate()),"yyyy-MM-dd"));
        // Default amount line; only the case 1 success path replaces it, with the award amount.
        point.setText("投入" + DecimalFormatUtil.getInstanse().b(zhanjiObj.getPoint()));

        // Values other than -1, 0 and 1 match no case, so only the date and amount above are
        // updated.
        switch (zhanjiObj.getIsSigin()){
            case -1:
                status.setText("早起失败");
                status.setTextColor(mContext.getResources().getColor(R.color.gray_676767));
                date.setTextColor(mContext.getResources().getColor(R.color.black_tab2));
                point.setTextColor(mContext.getResources().getColor(R.color.black));
                point.setText("投入" + DecimalFormatUtil.getInstanse().b(zhanjiObj.getPoint()));

                break;
            case 0:
                status.setText("等待打卡");
                status.setTextColor(mContext.getResources().getColor(R.color.main_color));
                date.setTextColor(mContext.getResources().getColor(R.color.main_color));
                point.setTextColor(mContext.getResources().getColor(R.color.black));
                point.setText("投入" + DecimalFormatUtil.getInstanse().b(zhanjiObj.getPoint()));
                break;
            case 1:
                // A point of 0 or less means waiting and keeps the "投入" line, e.g. point 0 shows
                // waiting, while point 10 shows success.
                if(zhanjiObj.getPoint()<=0){
                    status.setText("等待开奖");
                    status.setTextColor(mContext.getResources().getColor(R.color.main_orange1));
                    date.setTextColor(mContext.getResources().getColor(R.color.black_tab2));
                    point.setTextColor(mContext.getResources().getColor(R.color.black));
                }else {
                    status.setText("早起成功");
                    status.setTextColor(mContext.getResources().getColor(R.color.red_FC4F38));
                    date.setTextColor(mContext.getResources().getColor(R.color.black_tab2));
                    point.setTextColor(mContext.getResources().getColor(R.color.black));
                    // Success shows getAwardPoint rather than the staked point, under the "收入"
                    // prefix.
                    point.setText("收入" + DecimalFormatUtil.getInstanse().b(zhanjiObj.getAwardPoint()));
                }
                break;
        }
    }

}
