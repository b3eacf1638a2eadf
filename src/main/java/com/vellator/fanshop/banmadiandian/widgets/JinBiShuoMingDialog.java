/*
 * Shows the shuoming_pop layout as a dialog; its only control, the cancel image, dismisses it.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vellator.fanshop.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class JinBiShuoMingDialog extends BaseDialog<JinBiShuoMingDialog> {

    ImageView mCancel;

    public JinBiShuoMingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.shuoming_pop, null);
        mCancel = (ImageView) view.findViewById(R.id.cancel);

        return view;
    }

    @Override
    public void setUiBeforShow() {

        // Depends on onCreateView having run first, because mCancel is found there.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }
}
