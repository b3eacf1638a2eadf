/*
 * Turns each ShopListBean into one item_shop_0_goods row for the zero-price list shown by
 * Goods_0_Activity. It loads the icon with a placeholder and fills the title, a struck-through
 * original price, the sale count, payPoint and the coupon value. The red-packet tag is shown only
 * where the user is not a normal user.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

public class Goods0Adapter extends BaseQuickAdapter<Goods0Info.ShopListBean, BaseViewHolder> {
    public Goods0Adapter(List<Goods0Info.ShopListBean> mShopListBean) {
        super(R.layout.item_shop_0_goods, mShopListBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods0Info.ShopListBean item) {
        ImageView img_goods = helper.getView(R.id.img_cxhaodian);
        ImageLoader.getInstance().displayImage(mContext, item.icon, img_goods, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
        helper.setText(R.id.txt_goods_name, item.title);
        TextView textview =(TextView) helper.getView(R.id.tv_paymoney);
        textview.setText("原价¥"+DecimalFormatUtil.getInstanse().c(item.srcPoint));
        // setFlags replaces the paint's whole flag set, so strike-through and anti-aliasing are
        // the only flags left on this TextView.
        textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.setText(R.id.txt_goods_sailCount, "爆卖" + item.sale + "件");
        helper.setText(R.id.zuan, "返¥ " + item.payPoint);
        helper.setText(R.id.text_lijiquan, "券 ¥" + DecimalFormatUtil.getInstanse().c(item.couponPoint));
        // Normal users never reach setVisible, so the tag keeps whatever visibility the layout
        // gives it.
        if (!TaoApplication.IS_NORMAL_USER) {  //代理才有红包
            helper.setVisible(R.id.text_hongbao, item.rebateRed > 0);
        }
    }
}
