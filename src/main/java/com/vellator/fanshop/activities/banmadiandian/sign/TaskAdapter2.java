/*
 * Binds DayCoinTaskBean rows into the same item_renwu layout as TaskAdapter, with the same icon
 * loading, text and state-icon rules, for the second task list in SignActivity2. Unlike
 * TaskAdapter, it keeps BaseQuickAdapter's own remove.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class TaskAdapter2 extends BaseQuickAdapter<TaskListInfo.DayCoinTaskBean,BaseViewHolder> {

    public TaskAdapter2(List<TaskListInfo.DayCoinTaskBean> dayCoinTask) {
        super(R.layout.item_renwu, dayCoinTask);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListInfo.DayCoinTaskBean item) {
        ImageView mHeadImage=helper.getView(R.id.imgHead);
        ImageLoader.getInstance().displayImage(mContext,item.icon,mHeadImage,R.mipmap.default_head,R.mipmap.default_head);
        helper.setText(R.id.text_view, item.name);
        helper.setText(R.id.iv_jinbi, item.desc);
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
        // Makes iv_state a child click view, so taps go to the listener SignActivity2 sets on this
        // adapter.
        helper.addOnClickListener(R.id.iv_state);
    }

}
