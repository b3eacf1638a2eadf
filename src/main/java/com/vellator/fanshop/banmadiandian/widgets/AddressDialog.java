/*
 * Shows an address passed to the constructor and offers two ways out. The cancel button opens the
 * address-adding activity. The sure button reports through a listener kept in a static field. Both
 * buttons dismiss the dialog after acting. A listener must be set through the static setter before
 * the sure button is tapped.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.makemoney.SetAddressAddActivity;
import com.vellator.fanshop.banmadiandian.callback.FanPanCallBackListener;
import com.flyco.dialog.widget.base.BaseDialog;

public class AddressDialog extends BaseDialog<AddressDialog> {

    String address;
    private TextView mTvCancel;
    private TextView mTvSure;
    private TextView tv_content;
    /**
     * Static, so the last listener set replaces any earlier one for every AddressDialog instance.
     */
    public static FanPanCallBackListener mListener;
    public static void FanPanCallBackListener(FanPanCallBackListener listener){
        mListener = listener;
    }
    public AddressDialog(Context context,String address) {
        super(context);
        this.address = address;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.address_pop, null);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvSure = (TextView) view.findViewById(R.id.tv_sure);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        // The text comes from the constructor argument at the time the view is built.
        tv_content.setText(address);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, SetAddressAddActivity.class);
                mContext.startActivity(in);
                dismiss();

            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.changeButtonStatus();
                dismiss();

            }
        });


    }



}
