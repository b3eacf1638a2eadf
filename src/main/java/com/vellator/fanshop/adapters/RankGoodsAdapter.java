/*
 * RecyclerView adapter for the goods ranking, with three view types picked by position. Positions
 * 0 to 2 use the top layout, later goods use the card layout, and the index just after the last
 * goods is the footer when one is set. onCreateViewHolder inflates the layout and attaches a click
 * listener that reports the goods at the holder's current position. onBindViewHolder writes the
 * rank, picture, prices and monthly sales. setData replaces the goods and redraws; setFooterView
 * and removeFooterView add or drop the extra row.
 */
package com.vellator.fanshop.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.adapters.recyclerView.DefaultAdapter;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

/**
 * Goods ranking. The first three goods are wide rows with their rank on the list's top colour
 * (view type 1); the rest are cards, two to a row (type 2); a footer (type 3, e.g. "no more")
 * may close the list. Item clicks report the item's position in the goods list.
 */
public class RankGoodsAdapter extends DefaultAdapter<NewGoods> {

    public static final int TYPE_TOP = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_FOOTER = 3;

    /**
     * The number of top-styled rows: positions 0, 1 and 2.
     */
    private static final int TOP_COUNT = 3;
    private static final int DEFAULT_TOP_COLOR = Color.parseColor("#FF4545");

    private Context mContext;
    private int mTopColor;
    private View mFooterView;

    /**
     * @param topColor colour of the top ranks as "#RRGGBB"; empty for the default red
     */
    public RankGoodsAdapter(Context context, List<NewGoods> goods, String topColor) {
        mContext = context;
        // Keeps the caller's list itself, so setData and clearDates also change that list.
        mDatas = goods;
        // Parsed once; a malformed non-empty string such as "red1" makes Color.parseColor throw
        // IllegalArgumentException.
        mTopColor = TextUtils.isEmpty(topColor) ? DEFAULT_TOP_COLOR : Color.parseColor(topColor);
    }

    /**
     * Shows these goods (all loaded so far) in place of the earlier ones.
     */
    public void setData(List<NewGoods> goods) {
        // If the caller passes the list already held, clearing it would empty it before addAll, so
        // the copy is skipped and only the redraw happens.
        if (goods != mDatas) {
            mDatas.clear();
            mDatas.addAll(goods);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list; the caller notifies.
     */
    public void clearDates() {
        // Nothing is redrawn here; the caller must notify, or the view shows stale rows.
        mDatas.clear();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With 10 goods and a footer the count is 11.
        return mDatas.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index after the last goods: with 10 goods it is position 10.
        if (position == mDatas.size()) {
            return TYPE_FOOTER;
        }
        return position < TOP_COUNT ? TYPE_TOP : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(mFooterView);
        }
        int layout = viewType == TYPE_TOP ? R.layout.bases_item_rank_goods_top : R.layout.bases_item_rank_goods;
        final GoodsHolder holder = new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be -1 during a layout change; the range check also keeps
                // footer taps out.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    mOnItemClickListener.onClick(v, holder, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof GoodsHolder)) {
            return;
        }
        GoodsHolder holder = (GoodsHolder) viewHolder;
        NewGoods good = mDatas.get(position);
        // Ranks are 1-based: position 0 shows "1".
        holder.rank.setText(String.valueOf(position + 1));
        if (getItemViewType(position) == TYPE_TOP) {
            // Only top rows set this colour; RecyclerView reuses holders within one view type, so
            // a coloured top row is never reused as a card.
            holder.rank.setBackgroundColor(mTopColor);
        }
        ImageLoader.getInstance().displayImage(mContext, good.getIcon(), holder.img,
                R.mipmap.default_img, R.mipmap.default_img);
        holder.title.setText(good.getTitle());
        // Both prices use one decimal with a "¥" prefix.
        holder.price.setText("¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint()));
        holder.srcPrice.setText("¥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getSrcPoint()));
        holder.sale.setText("月销 " + good.getMonthSale());
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        TextView rank;
        ImageView img;
        TextView title;
        TextView price;
        TextView srcPrice;
        TextView sale;

        GoodsHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.rank_goods_rank);
            img = (ImageView) itemView.findViewById(R.id.rank_goods_img);
            title = (TextView) itemView.findViewById(R.id.rank_goods_title);
            price = (TextView) itemView.findViewById(R.id.rank_goods_price);
            srcPrice = (TextView) itemView.findViewById(R.id.rank_goods_src_price);
            // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through for
            // the original price.
            srcPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            sale = (TextView) itemView.findViewById(R.id.rank_goods_sale);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
