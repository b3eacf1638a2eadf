/*
 * Binds saved Collection items into item_collection rows with title, price and image. Taps on each
 * row's delete text go to the item click listener inherited from the base adapter. That listener
 * also gets whole-row taps, and it can tell them apart by the view passed to it.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.Collection;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

/**
 * 我的收藏商品列表
 */
public class MyColloectionAdapter extends BaseRecyclerAdapter<Collection> {

    /**
     * Set only by the three-argument constructor, and 0 otherwise.
     */
    int mType;

    public MyColloectionAdapter(Context context, List<Collection> datas) {
        super(context, R.layout.item_collection, datas);
    }

    public MyColloectionAdapter(Context context, List<Collection> datas, int type) {
        super(context, R.layout.item_collection, datas);
        this.mType = type;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final Collection collection, final int position) {

        ImageView imageView = holder.getView(R.id.img_order);
        TextView title = holder.getView(R.id.txt_order_content);
        TextView price = holder.getView(R.id.txt_order_price);
        final TextView tvDelect = holder.getView(R.id.tvDelect);

        // Attached on each bind so the listener receives this row's holder, item and list index.
        tvDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, collection, position);
                }
            }
        });

        title.setText(collection.getTitle());
        // Formats the pay point with DecimalFormatUtil and adds a yuan sign in front.
        price.setText("￥" + DecimalFormatUtil.getInstanse().b(collection.getPayPoint()));
        ImageLoader.getInstance().displayImage(mContext, collection.getIcon(), imageView,
                R.mipmap.default_img, R.mipmap.default_img);

    }



}
