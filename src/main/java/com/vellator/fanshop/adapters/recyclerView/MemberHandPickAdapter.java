/*
 * Binds MemberInterests items into item_hand_pick rows with image, title and subtitle. A tap
 * checks the member level stored in default shared preferences. A level above 0 opens the item's
 * URL in WebViewActivity. Level 0, or no stored level, shows a non-cancelable membership dialog
 * that the adapter creates once and reuses.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.widgets.MemberVipDialog;
import com.vellator.fanshop.entities.MemberInterests;
import com.flyco.animation.ZoomEnter.ZoomInEnter;

import java.util.List;

/**
 * 会员 - 精选专区（列表）
 */
public class MemberHandPickAdapter extends BaseRecyclerAdapter<MemberInterests> {

    /**
     * Created on the first tap by a non-member and kept for later taps.
     */
    private MemberVipDialog mMarketDialog;

    public MemberHandPickAdapter(Context context, List<MemberInterests> datas) {
        super(context, R.layout.item_hand_pick, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final MemberInterests good, final int position) {
        View root = holder.getView(R.id.root_member_item);
        ImageView imageView = holder.getView(R.id.iv_member_content);
        TextView tvName = holder.getView(R.id.tv_type_name);
        TextView tvLevel = holder.getView(R.id.tv_vip_level);

        ImageLoader.getInstance().displayImage(mContext, good.getVerticalPicUrl(), imageView,
                R.mipmap.default_img, R.mipmap.default_img);
        tvName.setText(TextUtils.isEmpty(good.getTitle()) ? "" : good.getTitle());
        tvLevel.setText(TextUtils.isEmpty(good.getSubTitle()) ? "" : good.getSubTitle());

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL from mDatas at the index captured when the row was bound, not from
                // the bound item itself.
                String url = mDatas.get(position).getUrl();

                String spLevel = TaoApplication.getDefaultSpString("level");
                // A missing level counts as 0, which sends the tap to the dialog branch.
                if (TextUtils.isEmpty(spLevel)) {
                    spLevel = "0";
                }
                int level = Integer.parseInt(spLevel);
                if(level > 0) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webUrl", url);
                        mContext.startActivity(intent);
                    }
                } else {
                    if (null == mMarketDialog) {
                        mMarketDialog = new MemberVipDialog(mContext);
                    }
                    // Each tap reruns the dialog's view setup and its pre-show UI step, then shows
                    // it with a zoom-in animation.
                    mMarketDialog.onCreateView();
                    mMarketDialog.setUiBeforShow();
                    mMarketDialog.showAnim(new ZoomInEnter());
                    // The dialog can be dismissed neither by tapping outside it nor by the back
                    // key.
                    mMarketDialog.setCanceledOnTouchOutside(false);//点击外部Dialog消失标识
                    mMarketDialog.setCancelable(false);
                    // Avoids calling show() again while the dialog is visible.
                    if (!mMarketDialog.isShowing()) {
                        mMarketDialog.show();
                    }
                }
            }
        });
    }
}
