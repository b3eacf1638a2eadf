/*
 * Binds YaoHB entries to item_yaohb rows, showing nickname, rate as a percentage and an avatar
 * loaded through ImageLoader with the default head as both placeholder and error image. Each row
 * forwards its raw touch events to an optional listener registered with setOnItemTouchListener.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.YaoHB;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.List;

public class YaoHBAdapter extends BaseRecyclerAdapter<YaoHB> {

    /**
     * Stays null until setOnItemTouchListener is called; touches are ignored while it is null.
     */
    OnItemTouchListener mOnItemTouchListener;

    public YaoHBAdapter(Context context, List<YaoHB> datas) {
        super(context, R.layout.item_yaohb, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, YaoHB good, int position) {

        ImageView imgHead = (ImageView) holder.getView(R.id.imgHead);
        ImageView imgType = (ImageView) holder.getView(R.id.imgType);
        TextView txt_nick = (TextView) holder.getView(R.id.txt_nick);
        TextView txt_rate = (TextView) holder.getView(R.id.txt_rate);
        TextView txtType = (TextView) holder.getView(R.id.txt_type);

        txt_nick.setText(good.getNick());
        // The rate is formatted by DecimalFormatUtil.c and then suffixed with "%".
        txt_rate.setText(DecimalFormatUtil.getInstanse().c(good.getRate()) + "%");

        ImageLoader.getInstance().displayImage(mContext,good.getHead(),imgHead,R.mipmap.default_head, R.mipmap.default_head);

        // Set on every bind, replacing the listener left on a recycled row.
        holder.getConvertView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mOnItemTouchListener!=null){
                    mOnItemTouchListener.touch(v,event);
                }
                // Returning false leaves the event unconsumed, so the row's normal click and
                // scroll handling still receive it.
                return false;
            }
        });
    }


    public void setOnItemTouchListener(OnItemTouchListener onItemTouchListener){
        mOnItemTouchListener = onItemTouchListener;
    }

    /**
     * Callback receiving each touch on a row's root view.
     */
    public interface OnItemTouchListener{
        void touch(View v, MotionEvent event);
    }

}
