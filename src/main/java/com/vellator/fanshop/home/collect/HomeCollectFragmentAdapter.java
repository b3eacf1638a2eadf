/*
 * Renders each saved good as a row with an image, title, mall badge, original and paid price, a
 * coupon or discount tag, and sales volume. getItemViewType returns VIEW_TYPE_ITEM for every
 * position, so every row is a NormalViewHolder. Whether the whole list is in manage mode is read
 * from the first item's showManage flag, which HomeCollectFragment sets. In manage mode each row
 * shows a selection marker and a click reports "0"; otherwise the marker is hidden and a click
 * reports "1".
 */
package com.vellator.fanshop.home.collect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.bean.ShopHoursListBean;
import com.vellator.fanshop.listener.IOnItemClickLitener;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

public class HomeCollectFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private Context context;
    /**
     * Same list object the fragment fills and edits; this adapter only reads it.
     */
    private List<ShopHoursListBean.MsgBean> collects;

    private IOnItemClickLitener mOnItemClickLitener;

    public HomeCollectFragmentAdapter(Context context, List<ShopHoursListBean.MsgBean> collects) {
        this.context = context;
        this.collects = collects;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_collect_item, parent, false);

        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The check always passes here, since onCreateViewHolder only ever creates
        // NormalViewHolder.
        if (holder instanceof NormalViewHolder) {
            final NormalViewHolder viewHolder = (NormalViewHolder) holder;

            final ShopHoursListBean.MsgBean collect = collects.get(position);

            ImageLoader.getInstance().displayImage(context, collect.getIcon(), viewHolder.img, R.mipmap
                    .default_img, R.mipmap.default_img);
            viewHolder.title.setText(collect.getTitle());
            viewHolder.currentPrice.setText(DecimalFormatUtil.getInstanse().b(collect.getPayPoint()));

            // A mall value of 1 picks one badge and price prefix, and any other value picks the
            // other.
            if (collect.getMall() == 1) {
                viewHolder.mall.setBackgroundResource(R.drawable.shape_mall_tianmao);
                viewHolder.mall.setText("天猫");
                viewHolder.srcPrice.setText(String.format("天猫价¥%s", DecimalFormatUtil.getInstanse().c
                        (collect.getSrcPoint())));
            } else {
                viewHolder.mall.setBackgroundResource(R.drawable.shape_mall_taobao);
                viewHolder.mall.setText("淘宝");
                viewHolder.srcPrice.setText(String.format("淘宝价¥%s", DecimalFormatUtil.getInstanse().c
                        (collect.getSrcPoint())));
            }

            // A positive coupon shows its amount under the "券后" hint; otherwise the tag shows
            // either "特卖" or a discount computed from the two prices.
            if (collect.getCouponPoint() > 0) {
                viewHolder.couponMoney.setVisibility(View.VISIBLE);

                viewHolder.priceHint.setText("券后");
                viewHolder.couponMoney.setText(String.valueOf(DecimalFormatUtil
                        .getInstanse().c(collect.getCouponPoint()) + "元券"));
            } else {

                viewHolder.priceHint.setText("折后价");
                // The tag is made visible in both branches, so a recycled row never keeps a hidden
                // state.
                viewHolder.couponMoney.setVisibility(View.VISIBLE);

                // A paid price at or above the original price is labelled "特卖" instead of a
                // discount.
                if (collect.getPayPoint() >= collect.getSrcPoint()) {
                    viewHolder.couponMoney.setText("特卖");
                } else {
                    // The positive check keeps the ratio from dividing by zero. With paid 45 and
                    // original 60, 10.0 * 45 / 60 = 7.5, shown as "7.5折"; the 10.0 forces
                    // floating-point division.
                    if (collect.getSrcPoint() > 0) {
                        viewHolder.couponMoney.setText(String.valueOf(DecimalFormatUtil
                                .getInstanse().getOneDecimal(((10.0 * collect.getPayPoint())
                                        / collect.getSrcPoint())) + "折"));
                    } else {
                        viewHolder.couponMoney.setText("特卖");
                    }
                }
            }

            String xiaoliangStr = String.valueOf(collect.getSale());
            // Volumes of 10000 and up are shown in units of 万, e.g. 12345 becomes 1.2345 and is
            // then formatted to one decimal place.
            if (collect.getSale() >= 10000) {
                xiaoliangStr = DecimalFormatUtil.getInstanse().getOneDecimal(collect.getSale() / 10000f) + "万";
            }

            viewHolder.saleVol.setText(String.valueOf("销量 " + xiaoliangStr));

            // Every row checks the first item's flag, so manage mode applies to the whole list.
            // get(0) is reached only while the list has rows to bind.
            if (!collects.get(0).isShowManage()) {
                viewHolder.choseLayout.setVisibility(View.GONE);

                if (mOnItemClickLitener != null) {
                    // The click reports the position as it was when the row was bound.
                    viewHolder.itemView.setOnClickListener(view -> mOnItemClickLitener.onItemClick(view,
                            position, "1"));
                }
            } else {
                viewHolder.choseLayout.setVisibility(View.VISIBLE);

                if (collect.isChose()) {
                    // The marker image follows the item's isChose flag, which the fragment flips
                    // on each "0" click before redrawing.
                    ImageLoader.getInstance().displayImage(context, R.mipmap.ic_collect_del_press, viewHolder.chose);
                } else {
                    ImageLoader.getInstance().displayImage(context, R.mipmap.ic_collect_del_normal, viewHolder.chose);
                }

                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(view -> mOnItemClickLitener.onItemClick(view,
                            position, "0"));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return collects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        FrameLayout choseLayout;
        ImageView chose;
        ImageView img;
        TextView mall;
        TextView title;
        TextView priceHint;
        TextView srcPrice;
        TextView currentPrice;
        TextView couponMoney;
        TextView saleVol;

        public NormalViewHolder(View itemView) {
            super(itemView);
            choseLayout = itemView.findViewById(R.id.fl_fragment_collect_chose_layout);
            chose = itemView.findViewById(R.id.iv_fragment_collect_chose);
            img = itemView.findViewById(R.id.iv_fragment_collect_item_img);
            mall = itemView.findViewById(R.id.tv_fragment_collect_item_mall);
            title = itemView.findViewById(R.id.tv_fragment_collect_item_title);
            priceHint = itemView.findViewById(R.id.tv_fragment_collect_item_current_price_hint);
            srcPrice = itemView.findViewById(R.id.tv_fragment_collect_item_coupon_src_price);
            currentPrice = itemView.findViewById(R.id.tv_fragment_collect_item_current_price);
            couponMoney = itemView.findViewById(R.id.tv_fragment_collect_item_coupon_money);
            saleVol = itemView.findViewById(R.id.tv_fragment_collect_item_coupon_sale_vol);
        }
    }

    public void setOnItemClickLitener(IOnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
