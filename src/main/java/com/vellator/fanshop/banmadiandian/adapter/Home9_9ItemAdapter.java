/*
 * Draws one goods cell in the banner row's horizontal list, using item_home_goods_list. It loads
 * the icon with a placeholder and error image, shows the original price struck through, and shows
 * the pay price.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;

import java.util.List;

public class Home9_9ItemAdapter extends BaseQuickAdapter<Home9_9Info.ShopBannerBean.ShopListBean, BaseViewHolder> {
    public Home9_9ItemAdapter(List<Home9_9Info.ShopBannerBean.ShopListBean> shopList) {
        super(R.layout.item_home_goods_list, shopList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Home9_9Info.ShopBannerBean.ShopListBean item) {
        ImageView mImage = helper.getView(R.id.img_goods1);

        ImageLoader.getInstance().displayImage(mContext, item.icon, mImage, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
        // Plain double concatenation, so srcPoint 19.0 shows as ¥19.0 with no rounding.
        helper.setText(R.id.txt_goods_srcPrice1, "¥" + item.srcPoint);

        TextView mTextView = helper.getView(R.id.txt_goods_srcPrice1);
        // setFlags replaces every paint flag with just anti-aliasing and strike-through, dropping
        // any other flag the paint carried.
        mTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        helper.setText(R.id.tv_paymoney1, "¥" + item.payPoint);
    }
}
