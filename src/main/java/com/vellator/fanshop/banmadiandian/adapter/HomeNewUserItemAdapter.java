/*
 * Draws Goods0Info goods in the same item_home_goods_list cell that Home9_9ItemAdapter uses. It
 * loads the icon with fallbacks and shows the original price, formatted and struck through. The
 * pay price is always shown as a fixed zero, whatever the item holds.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.goods.Goods0Info;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

public class HomeNewUserItemAdapter extends BaseQuickAdapter<Goods0Info.ShopListBean, BaseViewHolder> {

    public HomeNewUserItemAdapter(List<Goods0Info.ShopListBean> mShopListBean) {
        super(R.layout.item_home_goods_list, mShopListBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods0Info.ShopListBean item) {
        ImageView mImage = helper.getView(R.id.img_goods1);

        ImageLoader.getInstance().displayImage(mContext, item.icon, mImage
                , R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);

        TextView mTextView = helper.getView(R.id.txt_goods_srcPrice1);
        // The original price goes through DecimalFormatUtil's c method rather than raw
        // concatenation as in Home9_9ItemAdapter.
        mTextView.setText("¥" + DecimalFormatUtil.getInstanse().c(item.srcPoint));
        mTextView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // This text is a constant, so nothing in the item can change the displayed pay price.
        helper.setText(R.id.tv_paymoney1, "¥" + "0.0");
    }
}
