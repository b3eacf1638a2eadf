package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

/**
 * Goods rows for a one-column list: picture on the left; title, price after coupon, original
 * price and monthly sales on the right. A tap on a row reports the row.
 */
public class NewGoodsAdapter extends BaseRecyclerAdapter<NewGoods> {

    public NewGoodsAdapter(Context context, List<NewGoods> datas) {
        super(context, R.layout.bases_item_new_goods_row, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, NewGoods good, int position) {
        ImageView img = holder.getView(R.id.goods_row_img);
        ImageLoader.getInstance().displayImage(mContext, good.getIcon(), img,
                R.mipmap.default_img, R.mipmap.default_img);
        // Group entries may carry only a name.
        holder.setText(R.id.goods_row_title, TextUtils.isEmpty(good.getTitle()) ? good.getName() : good.getTitle());
        holder.setText(R.id.goods_row_price, "¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint()));
        TextView srcPrice = holder.getView(R.id.goods_row_src_price);
        srcPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        srcPrice.setText("¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getSrcPoint()));
        holder.setText(R.id.goods_row_sale, "月销 " + good.getMonthSale());
    }
}
