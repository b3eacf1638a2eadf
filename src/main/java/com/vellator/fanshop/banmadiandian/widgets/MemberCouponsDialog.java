/*
 * Shows one member coupon: its image, its end time written two ways, and a scrollable description.
 * If the coupon is passed to the constructor, onCreateView fills the views. Otherwise setCoupons
 * fills the same views later, and it must run after onCreateView has found them. A null coupon
 * leaves the layout as inflated, and the back image only dismisses.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.myteam.TeamDialogInfo;
import com.vellator.fanshop.entities.MemberCoupons;
import com.flyco.dialog.widget.base.BaseDialog;

public class MemberCouponsDialog extends BaseDialog<MemberCouponsDialog> {

    private ImageView back;
    private TeamDialogInfo marketDialogInfo;
    private ImageView ivCoupons;
    private TextView tvValidTime, tvValidTime2;
    private TextView tvDescribe;

    private MemberCoupons mCoupons;

    public MemberCouponsDialog(Context context, MemberCoupons coupons) {
        super(context);
        this.marketDialogInfo = marketDialogInfo;
        this.mCoupons = coupons;
    }

    public void setCoupons(MemberCoupons coupons) {
        if (coupons != null) {
            // The end time is split at its first and last dash: "aaaa-bb-cc" gives year "aaaa",
            // month "bb", day "cc". Anything between the outer dashes, inner dashes included,
            // becomes the month. With one dash the month's begin index passes its end and
            // substring throws; with none, substring(0, -1) throws.
            String endTime = coupons.getEndTime();
            int firstIndex = endTime.indexOf("-");
            int lastIndex = endTime.lastIndexOf("-");
            String year = endTime.substring(0, firstIndex);
            String month = endTime.substring(firstIndex + 1, lastIndex);
            String day = endTime.substring(lastIndex + 1);

            ImageLoader.getInstance().displayImage(mContext, coupons.getCouponUrl(),
                    ivCoupons, R.mipmap.default_img);

            // The first line rebuilds the split parts with year, month and day suffixes; the
            // second shows the raw end time.
            tvValidTime.setText(String.format("有效期至%1$s年%2$s月%3$s日", year, month, day));
            tvValidTime2.setText(String.format("有效期至%s", coupons.getEndTime()));
            tvDescribe.setText(coupons.getCouponDetail());
            // Lets a long description scroll inside its own TextView.
            tvDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.layout_member_coupons_dialog, null);
        back = view.findViewById(R.id.back);
        ivCoupons = view.findViewById(R.id.iv_coupons);
        tvValidTime = view.findViewById(R.id.tv_valid_time);
        tvValidTime2 = view.findViewById(R.id.tv_valid_time_2);
        tvDescribe = view.findViewById(R.id.tv_coupons_describe);

        if (mCoupons != null) {
            ImageLoader.getInstance().displayImage(mContext, mCoupons.getCouponUrl(),
                    ivCoupons, R.mipmap.default_img);

            // Same split as in setCoupons, so it also needs at least two dashes.
            String endTime = mCoupons.getEndTime();
            int firstIndex = endTime.indexOf("-");
            int lastIndex = endTime.lastIndexOf("-");
            String year = endTime.substring(0, firstIndex);
            String month = endTime.substring(firstIndex + 1, lastIndex);
            String day = endTime.substring(lastIndex + 1);

            tvValidTime.setText(String.format("有效期至%1$s年%2$s月%3$s日", year, month, day));
            tvValidTime2.setText(String.format("有效期至%s", mCoupons.getEndTime()));
            tvDescribe.setText(mCoupons.getCouponDetail());
            tvDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        return view;
    }

    @Override
    public void setUiBeforShow() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
