/*
 * Binds each NewGoods to an item_goods_24 card. It loads the icon through Glide with only the top
 * corners rounded and shows monthly sales, switching to 万 units from 10000. It also shows the
 * title, the pay price and the original price struck through.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.GlideApp;
import code.realya.imageloader.tranform.GlideRoundedCornersTransform;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

public class Hour24Adapter extends BaseQuickAdapter<NewGoods, BaseViewHolder> {
    public Hour24Adapter(List<NewGoods> datas) {
        super(R.layout.item_goods_24, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewGoods item) {
        ImageView imageView = helper.getView(R.id.img_goods_detail_img);

        // A new options object is built on every bind; optionalTransform applies the rounded-top
        // transform only where Glide supports the resource type.
        RequestOptions requestOptions = new RequestOptions();
        //只有top添加圆角效果
        requestOptions.optionalTransform(new GlideRoundedCornersTransform(8, GlideRoundedCornersTransform.CornerType.TOP));
        //加载图片
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(requestOptions)
                .placeholder(R.mipmap.default_good_detail_img)
                .error(R.mipmap.default_good_detail_img)
                .into(imageView);

        //拼接销量
        String xiaoliangStr = String.valueOf(item.getMonthSale());
        // For example, 15000 monthly sales become 1.5f before getOneDecimal and gain a 万 suffix;
        // 9999 shows unchanged.
        if (item.getMonthSale() >= 10000) {
            xiaoliangStr = DecimalFormatUtil.getInstanse().getOneDecimal((float) item.getMonthSale() / 10000) + "万";
        }
        helper.setText(R.id.txt_goods_sailCount, "热销 " + xiaoliangStr);
        helper.setText(R.id.txt_goods_title, item.getTitle());
        // The pay price is concatenated raw, while the original price below goes through
        // DecimalFormatUtil's c method.
        helper.setText(R.id.tv_paymoney, item.getPayPoint() + "");
        TextView tv = helper.getView(R.id.txt_goods_srcPrice);
        // Setting the flags replaces all paint flags with anti-aliasing plus strike-through.
        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // The format puts a space after the yuan sign, unlike the ¥ prefix in the other goods
        // adapters.
        tv.setText(String.format("¥ %s", DecimalFormatUtil.getInstanse().c(item.getSrcPoint())));
    }
}
