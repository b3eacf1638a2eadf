/*
 * Shows today's ranking list with two row types chosen only by position. Positions 0 to 5 are
 * goods rows with an image, a medal for the top three, the title, the price and the sales count.
 * Later positions inflate a tail hint layout. Every position, hint rows included, comes from the
 * rankTodayGoods list. An optional listener gets click callbacks tagged "0" for goods rows and "1"
 * for hint rows.
 */
package com.vellator.fanshop.banmadiandian.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.bean.IndexNewHomeBean;
import com.vellator.fanshop.listener.IOnItemClickLitener;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

/**
 * @breif 今日榜单 adapter
 */
public class HomeRankTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list reference is stored as is, so later changes to it show up only after the
     * caller notifies the adapter.
     */
    private List<IndexNewHomeBean.MsgBean> rankTodayGoods;
    /**
     * Stays null until setOnItemClickLitener is called; rows bound while it is null get no click
     * handler from this adapter.
     */
    private IOnItemClickLitener mOnItemClickLitener;

    public static final int VIEW_TYPE_HINT = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private Context context;

    public HomeRankTodayAdapter(Context context, List<IndexNewHomeBean.MsgBean> rankTodayGoods) {
        this.context = context;
        this.rankTodayGoods = rankTodayGoods;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_HINT picks the tail layout; every other viewType value inflates a goods
        // row.
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == VIEW_TYPE_HINT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_rank_tail_item, parent, false);
            holder = new HintViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_rank_item, parent, false);
            holder = new NormalViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the position, decides how to bind, which keeps this in step with
        // onCreateViewHolder.
        if (holder instanceof NormalViewHolder) {
            // The position indexes rankTodayGoods directly; hint rows also occupy list slots, so
            // the item count is the full list size.
            IndexNewHomeBean.MsgBean good = rankTodayGoods.get(position);
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            //加载图片
            ImageLoader.getInstance().displayImage(context, good.getIcon(), viewHolder.img,
                    R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
            // Visibility is restored first because a reused holder may have been hidden by the
            // default branch at an earlier position.
            viewHolder.ranking.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 get the rank1 to rank3 icons; positions 3 to 5 hide the medal.
            switch (position) {
                case 0:
                    ImageLoader.getInstance().displayImage(context, R.mipmap.ic_rank1, viewHolder.ranking);
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage(context, R.mipmap.ic_rank2, viewHolder.ranking);
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(context, R.mipmap.ic_rank3, viewHolder.ranking);
                    break;
                default:
                    viewHolder.ranking.setVisibility(View.GONE);
                    break;
            }
            viewHolder.title.setText(good.getTitle());
            // The price is printed through String.valueOf with no formatting, next to a separate
            // currency sign view.
            viewHolder.price.setText(String.valueOf(good.getPayPoint()));
            viewHolder.rmb.setText("￥");
            String xiaoliangStr = String.valueOf(good.getSale());
            // Sales of 10000 or more are scaled to units of 万, so 23456 becomes 2.3456f before
            // getOneDecimal; 9999 stays as 已售 9999.
            if (good.getSale() >= 10000) {
                xiaoliangStr = DecimalFormatUtil.getInstanse().getOneDecimal((float) good.getSale() / 10000) + "万";
            }
            viewHolder.saleVol.setText(String.valueOf("已售 " + xiaoliangStr));

            // The listener is read at bind time, so it must be set before rows are bound for their
            // taps to reach it.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(view -> {
                    // The position captured here is the one passed at bind time, reported with tag
                    // "0" for a goods row.
                    mOnItemClickLitener.onItemClick(view, position, "0");
                });
            }

        } else {
            HintViewHolder viewHolder = (HintViewHolder) holder;
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(view -> {
                    mOnItemClickLitener.onItemClick(view, position, "1");
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return rankTodayGoods.size();
    }

    @Override
    public int getItemViewType(int position) {
        //前6项为商品，之后为提示项
        return position < 6 ? VIEW_TYPE_ITEM : VIEW_TYPE_HINT;
    }

    /**
     * Holds the tail layout's image view, looked up once when the holder is created.
     */
    public static class HintViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public HintViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_fragment_home_rank_tail_item_img);
        }
    }

    /**
     * Caches the six view lookups once per holder so binding does not call findViewById again.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView ranking;
        TextView title;
        TextView price;
        TextView rmb;
        TextView saleVol;

        public NormalViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.iv_fragment_home_rank_item_img);
            ranking = itemView.findViewById(R.id.iv_fragment_home_rank_item_ranking);
            price = itemView.findViewById(R.id.tv_fragment_home_rank_item_price);
            title = itemView.findViewById(R.id.tv_fragment_home_rank_item_title);
            rmb = itemView.findViewById(R.id.tv_fragment_home_rank_item_rmb_ic);
            saleVol = itemView.findViewById(R.id.tv_fragment_home_rank_item_sale_vol);
        }
    }

    /**
     * Assign this before the list binds; already-bound rows keep whatever handler they were given.
     */
    public void setOnItemClickLitener(IOnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
