/*
 * Shows the rules layout as a dialog; tapping the back image dismisses it.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vellator.fanshop.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class RulesDialog extends BaseDialog<RulesDialog> {

    private ImageView back;

    public RulesDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.layout_rules_dialog, null);
        back = view.findViewById(R.id.back);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on onCreateView having run first, since back is found there.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
