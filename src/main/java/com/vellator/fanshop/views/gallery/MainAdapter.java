/*
 * RecyclerView adapter that inflates one card per MemberInterests entry and fills it in
 * onBindViewHolder. Taps go to onCardClick, which reads the stored level on every tap rather than
 * at bind time, so a level change takes effect without rebinding. The adapter keeps one
 * MemberVipDialog for its whole lifetime: it is created on the first non-member tap and reused
 * after that.
 */
package com.vellator.fanshop.views.gallery;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.widgets.MemberVipDialog;
import com.vellator.fanshop.entities.MemberInterests;

import java.util.List;

/**
 * The member-benefit cards of the members screen: picture, title and subtitle. A tap opens the
 * benefit's link for members (level above 0) and the VIP prompt for everyone else.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The list is used as given; a null list gives zero items, so onBindViewHolder is never
     * reached for it.
     */
    private final List<MemberInterests> mDatas;
    /**
     * Created lazily in onCardClick and kept, so repeated taps reuse one dialog.
     */
    private MemberVipDialog mVipDialog;

    public MainAdapter(Context context, List<MemberInterests> datas) {
        mContext = context;
        mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MemberInterests info = mDatas.get(position);
        holder.tvName.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        holder.tvLevel.setText(TextUtils.isEmpty(info.getSubTitle()) ? "" : info.getSubTitle());
        ImageLoader.getInstance().displayImage(mContext, info.getVerticalPicUrl(), holder.ivPic,
                R.mipmap.default_img);
        // The listener is set again on each bind and captures this position's entry, so a recycled
        // card opens the benefit it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardClick(info);
            }
        });
    }

    private void onCardClick(MemberInterests info) {
        // No stored level counts as 0, not a member.
        String spLevel = TaoApplication.getDefaultSpString("level");
        // A stored "2" gives 2 and opens the link; "0" or nothing gives 0 and shows the prompt; a
        // value that isn't an integer makes parseInt throw NumberFormatException.
        int level = TextUtils.isEmpty(spLevel) ? 0 : Integer.parseInt(spLevel);
        if (level > 0) {
            // A member who taps a card with no URL gets no response.
            if (!TextUtils.isEmpty(info.getUrl())) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("webUrl", info.getUrl());
                mContext.startActivity(intent);
            }
        } else {
            if (mVipDialog == null) {
                mVipDialog = new MemberVipDialog(mContext);
            }
            // The animation and the non-cancelable settings are applied on every tap, before show,
            // so neither the back key nor a touch outside dismisses the prompt.
            mVipDialog.showAnim(new ZoomInEnter());
            mVipDialog.setCanceledOnTouchOutside(false);
            mVipDialog.setCancelable(false);
            // Skips show when the dialog is already on screen, as with quick repeated taps.
            if (!mVipDialog.isShowing()) {
                mVipDialog.show();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivPic;
        final TextView tvName;
        final TextView tvLevel;

        ViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.vw_gallery_pic);
            tvName = (TextView) itemView.findViewById(R.id.vw_gallery_name);
            tvLevel = (TextView) itemView.findViewById(R.id.vw_gallery_level);
        }
    }
}
