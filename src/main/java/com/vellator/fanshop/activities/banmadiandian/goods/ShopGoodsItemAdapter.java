/*
 * Binds each ShopDetailsInfo to one item_shop_details_goods row in the same-shop list. It loads
 * the icon, sets a platform label from mall, and fills the title, price, sales, backPoint and
 * coupon value. The red-packet tag is shown only for users who are not normal users.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

public class ShopGoodsItemAdapter extends BaseQuickAdapter<ShopDetailsInfo, BaseViewHolder> {
    public ShopGoodsItemAdapter(List<ShopDetailsInfo> mShopDetailsList) {
        super(R.layout.item_shop_details_goods, mShopDetailsList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopDetailsInfo item) {
        ImageView img_goods = helper.getView(R.id.img_cxhaodian);
        ImageLoader.getInstance().displayImage(mContext, item.icon, img_goods, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
        // Only mall 1 gets the first label; 0, -1 or any other value gets the second.
        if(item.mall == 1){
            helper.setText(R.id.txt_goods_type, "天猫");
        }else{
            helper.setText(R.id.txt_goods_type, "淘宝");
        }
        helper.setText(R.id.txt_goods_name, item.title);
        helper.setText(R.id.tv_paymoney, DecimalFormatUtil.getInstanse().c(item.payPoint) + "元");
        helper.setText(R.id.txt_goods_sailCount, "销量" + item.sale);
        helper.setText(R.id.zuan, "赚¥ " + item.backPoint);
        helper.setText(R.id.text_lijiquan, "券 ¥" + DecimalFormatUtil.getInstanse().c(item.couponPoint));
        // Normal users skip this call, so the tag keeps the visibility the layout gives it.
        if (!TaoApplication.IS_NORMAL_USER) {  //代理才有红包
            helper.setVisible(R.id.text_hongbao, item.rebateRed > 0);
        }

    }
}
