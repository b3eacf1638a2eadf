/*
 * Binds each JinBiInfo to an item_jinbi_goods row. Each row shows the image, title, coin cost and
 * original price, plus an exchange label chosen by state and a badge chosen by mall.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class JinbiAdapter extends BaseQuickAdapter<JinBiInfo, BaseViewHolder> {

    public JinbiAdapter(List<JinBiInfo> mJinBiInfo) {
        super(R.layout.item_jinbi_goods, mJinBiInfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, JinBiInfo item) {
        ImageView img_goods = helper.getView(R.id.iv_goods_image);
        // The same placeholder drawable is used while the image loads and when loading fails.
        ImageLoader.getInstance().displayImage(mContext, item.img, img_goods, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
        helper.setText(R.id.tv_goods_desc, "      " + item.shopTitle);
        helper.setText(R.id.txt_goods_sailCount, item.coinPoint);
        TextView textview = helper.getView(R.id.tv_paymoney);
        textview.setText("原价¥" + item.srcPoint);
        // A state of 0 shows the active label on a round background. Any other value, such as 1,
        // shows the done label on the gray background.
        if (item.state == 0) {
            helper.setText(R.id.duihuan, "立即兑换");
            helper.setBackgroundRes(R.id.duihuan, R.drawable.shape_btn_bg_round);
        } else {
            helper.setText(R.id.duihuan, "已兑换");
            helper.setBackgroundRes(R.id.duihuan, R.drawable.shape_btn_bg_round_gray);
        }

        /** 淘宝或天猫 **/
        if (item.mall == 1) {
            helper.setBackgroundRes(R.id.iv_type, R.mipmap.goods_tianmao);
        } else {
            helper.setBackgroundRes(R.id.iv_type, R.mipmap.goods_taobao);
        }
    }
}
