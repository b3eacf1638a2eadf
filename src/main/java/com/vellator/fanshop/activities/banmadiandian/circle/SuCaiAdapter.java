/*
 * Binds each picture of a material-mode post into one cell of the two-column grid that SellAdapter
 * builds. Glide loads the picture URL into a centre-cropped image with rounded corners.
 */
package com.vellator.fanshop.activities.banmadiandian.circle;

import android.content.Context;
import android.widget.ImageView;

import code.realya.imageloader.GlideApp;
import code.realya.imageloader.tranform.GlideRoundedCornersTransform;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellator.fanshop.R;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerAdapter;
import com.vellator.fanshop.adapters.recyclerView.BaseRecyclerHolder;

import java.util.List;

public class SuCaiAdapter extends BaseRecyclerAdapter<PicsBean> {

    public SuCaiAdapter(Context context, List<PicsBean> datas) {
        super(context, R.layout.item_sucai_pic, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, PicsBean s, int position) {

        ImageView item_sucai_pic = holder.getView(R.id.iv_sucai_pic);

        // Uses the same load settings as the nine grid. With no disk or memory cache, each bind
        // fetches the image again. Corners get radius 5, and default_img is shown on failure.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundedCornersTransform(5, GlideRoundedCornersTransform.CornerType.ALL));
        GlideApp.with(mContext).load(s.getImg()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.default_img).apply(myOptions).into(item_sucai_pic);
    }
}
