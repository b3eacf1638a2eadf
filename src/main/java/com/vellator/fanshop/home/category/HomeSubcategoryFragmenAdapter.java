/*
 * Shows the child categories of one top-level category entry as grid cells with a title and an
 * image. The adapter holds the whole list of top-level entries but only ever reads the entry at
 * sectionNumber, both to count rows and to bind them. A click hands the listener the row position
 * and the section index as a string, so the receiver can look the child up in its own copy of the
 * list.
 */
package com.vellator.fanshop.home.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.bean.ShopTypeListBean;
import com.vellator.fanshop.listener.IOnItemClickLitener;

import java.util.List;

public class HomeSubcategoryFragmenAdapter extends RecyclerView.Adapter<HomeSubcategoryFragmenAdapter.ViewHolder> {
    private Context context;
    private List<ShopTypeListBean.MsgBean> shopTypes;
    /**
     * Index into shopTypes choosing whose children are shown; it must be a valid index, or both
     * getItemCount and onBindViewHolder throw.
     */
    private int sectionNumber;

    private IOnItemClickLitener mOnItemClickLitener;

    public HomeSubcategoryFragmenAdapter(Context context, int sectionNumber, List<ShopTypeListBean.MsgBean> shopTypes) {
        this.context = context;
        this.sectionNumber = sectionNumber;
        this.shopTypes = shopTypes;
    }

    @Override
    public HomeSubcategoryFragmenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_subcategory_item, parent,
                false);

        return new HomeSubcategoryFragmenAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeSubcategoryFragmenAdapter.ViewHolder holder, final int position) {
        // position always indexes the children of the chosen section, which stays in range because
        // getItemCount reports the size of that same children list.
        ShopTypeListBean.MsgBean.ChildrenBean subcategory = shopTypes.get(sectionNumber).getChildren().get(position);
        holder.tvName.setText(subcategory.getTitle());
        ImageLoader.getInstance().displayImage(context, subcategory.getPic(), holder.ivImg);

        // The listener is checked at bind time, so one set after rows were bound only reaches rows
        // bound later; the lambda also keeps the position as it was when the row was bound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(view
                    -> mOnItemClickLitener.onItemClick(view, position, String.valueOf(sectionNumber)));
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the child count of one section, e.g. section 2 with five children gives
        // five cells.
        return shopTypes.get(sectionNumber).getChildren().size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_fragment_category_item_img);
            tvName = itemView.findViewById(R.id.tv_fragment_category_item_name);
        }
    }


    public void setOnItemClickLitener(IOnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
