/*
 * Binds each TeamInfo to an item_marketcard row with avatar, nickname, level badge, invite count
 * and referrer name. The avatar loads through ImageLoader with the default head as both the
 * loading and the failure image.
 */
package com.vellator.fanshop.activities.banmadiandian.myteam;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class TeamCardAdapter extends BaseQuickAdapter<TeamInfo, BaseViewHolder> {
    public TeamCardAdapter(List<TeamInfo> marketInfo) {
        super(R.layout.item_marketcard, marketInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamInfo item) {
        ImageView mHeadImage = helper.getView(R.id.imgHead);
        ImageLoader.getInstance().displayImage(mContext, item.headImg, mHeadImage, R.mipmap.default_head, R.mipmap.default_head);
        helper.setText(R.id.tv_name, item.nickName);
        // Levels 1 and 2 have their own badges. Level 0, and any other value such as -1 or 3,
        // falls back to the same huangjin_level badge.
        if (item.level == 0){
            helper.setImageResource(R.id.iv_huiyuan,R.mipmap.huangjin_level);
        }else if (item.level == 1){
            helper.setImageResource(R.id.iv_huiyuan,R.mipmap.vip_level);
        }else if (item.level == 2){
            helper.setImageResource(R.id.iv_huiyuan,R.mipmap.heika_level);
        }else{
            helper.setImageResource(R.id.iv_huiyuan,R.mipmap.huangjin_level);
        }
        helper.setText(R.id.tv_yq, "邀请" + item.inviteCount + "人");
        helper.setText(R.id.tv_person, "邀请人：" + item.refererName);
    }
}
