/*
 * Builds a two-button members-only prompt on the BaseDialog base class. onCreateView inflates the
 * layout and keeps both buttons in fields, and setUiBeforShow then attaches their click handlers,
 * so it relies on onCreateView having run first. Each handler closes the dialog before anything
 * else; only the open button goes on to start the upgrade payment screen.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.members.UpgradToPayActivity;

/**
 * Tells a non-member that the benefit is for members only. "立即开通" opens the upgrade payment
 * (type "sj"); the other button only closes.
 */
public class MemberVipDialog extends BaseDialog<MemberVipDialog> {

    /**
     * Null until onCreateView finds it; setUiBeforShow reads it.
     */
    private View mOpenBtn;
    private View mCloseBtn;

    public MemberVipDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.vw_dialog_member_vip, null);
        mOpenBtn = view.findViewById(R.id.vw_member_vip_open);
        mCloseBtn = view.findViewById(R.id.vw_member_vip_close);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is closed first, so it is no longer showing when the upgrade screen
                // starts from the dialog's context.
                dismiss();
                Intent intent = new Intent(mContext, UpgradToPayActivity.class);
                intent.putExtra("type", "sj");
                mContext.startActivity(intent);
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
