/*
 * Binds MemberCoupons items into item_member_coupons rows showing category name, coupon title,
 * description and logo, with empty values shown as blank. What the give button does depends on the
 * type passed to the constructor. Type 3 shows a coupon dialog shared by all rows, and any other
 * type opens the coupon URL in WebViewActivity.
 */
package com.vellator.fanshop.adapters.recyclerView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.banmadiandian.widgets.MemberCouponsDialog;
import com.vellator.fanshop.entities.MemberCoupons;
import com.vellator.fanshop.views.RoundImageView;

import java.util.List;

/**
 * 会员优惠券列表
 */
public class MemberCouponAdapter extends BaseRecyclerAdapter<MemberCoupons> {

    /*
    * 3 = 点击弹出优惠券对话框，其他类型打开优惠券链接
    */
    private int mType;
    /**
     * Created on the first type-3 click and reused afterwards, so each adapter has at most one
     * coupon dialog.
     */
    private MemberCouponsDialog mMemberCouponsDialog;

    public MemberCouponAdapter(Context context, List<MemberCoupons> datas, int typeId) {
        super(context, R.layout.item_member_coupons, datas);
        this.mType = typeId;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final MemberCoupons good, final int position) {
        View root = holder.getView(R.id.root_member_coupons);
        RoundImageView rivIcon = holder.getView(R.id.riv_logo);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvCoupons = holder.getView(R.id.tv_coupons);
        TextView tvDescribe = holder.getView(R.id.tv_describe);
        TextView tvGive = holder.getView(R.id.tv_give);

        // Empty or null values are replaced by an empty string before display.
        tvTitle.setText(TextUtils.isEmpty(good.getCategoryName()) ? "" : good.getCategoryName());
        tvCoupons.setText(TextUtils.isEmpty(good.getCouponTitle()) ? "" : good.getCouponTitle());
        tvDescribe.setText(TextUtils.isEmpty(good.getCouponDesc()) ? "" : good.getCouponDesc());
        ImageLoader.getInstance().displayImage(mContext, good.getCategoryLogo(), rivIcon,
                R.mipmap.default_img, R.mipmap.default_img);

        // Set on every bind so the listener captures the coupon this row currently shows.
        tvGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 3) {//弹出优惠券对话框
                    if (null == mMemberCouponsDialog) {
                        mMemberCouponsDialog = new MemberCouponsDialog(mContext, good);
                    } else {
                        // Reuses the dialog by swapping in the clicked coupon instead of creating
                        // a new dialog.
                        mMemberCouponsDialog.setCoupons(good);
                    }

                    // Skips show() when the dialog is already visible.
                    if (!mMemberCouponsDialog.isShowing()) {
                        mMemberCouponsDialog.show();
                    }
                } else {//优惠券 点击跳转详情
                    String url = good.getCouponUrl();
                    // With no URL, the click does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webUrl", url);
                        mContext.startActivity(intent);
                    }

                }
            }
        });
    }
}
