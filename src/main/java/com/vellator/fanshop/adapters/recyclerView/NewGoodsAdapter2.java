package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

/**
 * Goods cards for a two-column grid: picture, title, price after coupon, original price, coupon
 * and a "share to earn" button. A tap on the card reports the card's view; a tap on the share
 * button reports that button (a TextView), which the screens take as "share this item".
 */
public class NewGoodsAdapter2 extends BaseRecyclerAdapter<NewGoods> {

    public NewGoodsAdapter2(Context context, List<NewGoods> datas) {
        super(context, R.layout.bases_item_new_goods_card, datas);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final NewGoods good, final int position) {
        ImageView img = holder.getView(R.id.goods_card_img);
        ImageLoader.getInstance().displayImage(mContext, good.getIcon(), img,
                R.mipmap.default_img, R.mipmap.default_img);
        holder.setText(R.id.goods_card_title, good.getTitle());
        holder.setText(R.id.goods_card_price, "¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint()));

        TextView srcPrice = holder.getView(R.id.goods_card_src_price);
        srcPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        srcPrice.setText("¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getSrcPoint()));

        // NaN (no coupon in the reply) is not > 0 either.
        boolean hasCoupon = good.getCouponPoint() > 0;
        holder.setVisible(R.id.goods_card_coupon, hasCoupon);
        if (hasCoupon) {
            holder.setText(R.id.goods_card_coupon, "券 ¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getCouponPoint()));
        }

        TextView share = holder.getView(R.id.goods_card_share);
        share.setText("分享赚¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getBackPoint()));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, good, position);
                }
            }
        });
    }
}
