/*
 * Feeds up to nine square, rounded product pictures into a NinePhotoView. createView inflates each
 * cell, the inner ViewHolder sizes it from a width computed once in the constructor, and
 * displayView loads the picture and price and sets the tap action. What a tap does depends on the
 * mode passed in. Mode 1 opens a full-screen preview of every picture in the list, starting at the
 * tapped one. Any other mode opens the goods detail page for that picture's shop and item.
 */
package com.vellator.fanshop.activities.banmadiandian.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.realya.imageloader.GlideApp;
import code.realya.imageloader.tranform.GlideRoundedCornersTransform;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.views.ninegrid.ImageInfo;
import com.vellator.fanshop.views.ninegrid.preview.ImagePreviewActivity;
import com.vellator.fanshop.views.ninephotoView.NinePhotoViewAdapter;
import com.vellator.fanshop.views.ninephotoView.NinePhotoViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 九宫格适配器
 */
public class NineAdapter extends NinePhotoViewAdapter<NineAdapter.ViewHolder> {
    /**
     * Pictures shown in the grid; each entry supplies the image URL, the price (getPayPoint) and
     * the shop and item ids used on tap.
     */
    private List<PicsBean> mList;
    private Context context;
    /**
     * Despite its name, this is the row width in pixels that the grid fills, derived from the
     * screen width; each cell is a third of it.
     */
    private int screenHeight;
    /**
     * 1 means preview on tap; any other value means open goods detail.
     */
    private int mFromType;

    public NineAdapter(Context context, int mFromType, List<PicsBean> mList) {
        this.context = context;
        this.mList = mList;
        this.mFromType = mFromType;
        // Screen width minus 16dp twice, 5dp twice and 60dp. For example, on a 1080px-wide screen
        // where 1dp is 3px: 1080 - 96 - 30 - 180 = 774px, so each cell is 258px square.
        this.screenHeight = DisplayUtil.getScreenWidth(context) - 2 * DisplayUtil.dp2px(16)
                - 2 * DisplayUtil.dp2px(5) - DisplayUtil.dp2px(60);
    }

    @Override
    public ViewHolder createView(ViewGroup parent) {
        // Passing false returns the inflated item view itself, not attached to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sell_img_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void displayView(ViewHolder holder, final int position) {
        // Binds only when the picture at this position is non-null; otherwise the cell's image,
        // price and click listener are left untouched.
        if (mList.get(position) != null && mList.size() >0) {
            // centerCrop fills the square cell, then all four corners are rounded with radius 5.
            // With the disk cache off and the memory cache skipped on the load below, every bind
            // fetches the image again. default_img is shown if loading fails.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideRoundedCornersTransform(5, GlideRoundedCornersTransform.CornerType.ALL));

            //使用glide框架加载九宫格图片
            GlideApp.with(context).load(mList.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.default_img).apply(myOptions).into(holder.mImageView);

            // Price text is the sell_goods_price string resource formatted with the pay point
            // value.
            holder.mTvPrice.setText(context.getString(R.string.sell_goods_price, mList.get(position).getPayPoint()));

            // The listener covers the whole cell and captures position, so a rebind replaces it
            // with one for the new position.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mFromType == 1){
                        // Builds the preview list from the full list, not just the nine visible
                        // cells, using the same URL for thumbnail and large image. For example, 12
                        // pictures give 12 preview pages, and tapping position 3 opens index 3.
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        int size = mList.size();

                        for (int i = 0; i < size; i++) {
                            ImageInfo info = new ImageInfo();
                            info.thumbnailUrl = mList.get(i).getImg();
                            info.bigImageUrl = mList.get(i).getImg();
                            imageInfo.add(info);
                        }

                        Intent intent = new Intent(context, ImagePreviewActivity.class);
                        Bundle mBundle = new Bundle();
                        // The cast is needed because putSerializable takes a Serializable, and
                        // ArrayList implements it.
                        mBundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                        mBundle.putInt("CURRENT_ITEM", position);
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }else{
                        // The shop id is sent as a String, built by concatenation with an empty
                        // string; the item id is sent with its own type.
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("id", mList.get(position).getShopId() + "");
                        intent.putExtra("itemId", mList.get(position).getItemId());
                        context.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Non-static inner class so it can read the outer screenHeight. The image and the root layout
     * are both forced to a square of screenHeight / 3 pixels, overriding the sizes from the layout
     * file.
     */
    class ViewHolder extends NinePhotoViewHolder {

        ImageView mImageView;
        TextView mTvPrice;
        RelativeLayout rlRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_sell_goods_img);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_sell_price);
            rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);

            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    screenHeight / 3,
                    screenHeight / 3);
            mImageView.setLayoutParams(mLayoutParams);

            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    screenHeight / 3,
                    screenHeight / 3);
            rlRoot.setLayoutParams(mLayoutParams2);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and more than nine pictures are cut to nine; for example,
        // 12 pictures give 9 cells.
        int count = mList != null ? mList.size() : 0;
        return count > 9 ? 9 : count;
    }

}
