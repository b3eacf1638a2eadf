/*
 * Binds each CoinTaskBean into an item_renwu row. The icon is loaded through ImageLoader with
 * default_head as placeholder and fallback, name and desc fill the two text views, and state picks
 * the status icon. iv_state is registered as a child click view, so taps reach the
 * OnItemChildClickListener set by SignActivity2.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskListInfo.CoinTaskBean,BaseViewHolder> {

    public TaskAdapter(List<TaskListInfo.CoinTaskBean> coinTask) {
        super(R.layout.item_renwu, coinTask);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListInfo.CoinTaskBean item) {
        ImageView mHeadImage=helper.getView(R.id.imgHead);
        ImageLoader.getInstance().displayImage(mContext,item.icon,mHeadImage,R.mipmap.default_head,R.mipmap.default_head);
        helper.setText(R.id.text_view, item.name);
        helper.setText(R.id.iv_jinbi, item.desc);
        // 0 shows icon_todo, 1 icon_lj and 2 icon_done, matching how SignActivity2 reacts to each
        // state.
        switch (item.state){
            case 0:
                helper.setBackgroundRes(R.id.iv_state, R.mipmap.icon_todo);
                break;
            case 1:
                helper.setBackgroundRes(R.id.iv_state, R.mipmap.icon_lj);
                break;
            case 2:
                helper.setBackgroundRes(R.id.iv_state, R.mipmap.icon_done);
                break;
        }
        helper.addOnClickListener(R.id.iv_state);
    }

    @Override
    public void remove(int position) {
        // Positions at or past the end are ignored. After a removal every remaining row is
        // rebound, so the positions handed to click listeners match the list again.
        if (getData().size() > position) {
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

}
