/*
 * Shows a team member's profile from a TeamDialogInfo given at construction: head image, nickname,
 * invite id, wxCode, two amounts and registration time. The views are filled once while the view
 * is built. A null info leaves the inflated layout untouched, and the back image only dismisses.
 */
package com.vellator.fanshop.banmadiandian.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.myteam.TeamDialogInfo;
import com.vellator.fanshop.utils.ToolDate;
import com.flyco.dialog.widget.base.BaseDialog;

public class TeamDialog extends BaseDialog<TeamDialog> {

    private ImageView back;
    private ImageView imgHead;
    private TextView tv_username;
    private TextView tv_invite_id;
    private TextView tv_wxinfo;
    private TextView tv_yugu;
    private TextView tv_liejiyugu;
    private TextView tv_date;

    private TeamDialogInfo marketDialogInfo;

    public TeamDialog(Context context, TeamDialogInfo marketDialogInfo) {
        super(context);
        this.marketDialogInfo = marketDialogInfo;
    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.layout_market_dialog2, null);
        back = view.findViewById(R.id.back);
        imgHead = view.findViewById(R.id.imgHead);
        tv_username = view.findViewById(R.id.tv_username);
        tv_invite_id = view.findViewById(R.id.tv_invite_id);
        tv_wxinfo = view.findViewById(R.id.tv_wxinfo);
        tv_yugu = view.findViewById(R.id.tv_yugu);
        tv_liejiyugu = view.findViewById(R.id.tv_liejiyugu);
        tv_date = view.findViewById(R.id.tv_date);

        // Without this check a null info would fail on the first field read; with it the dialog
        // still opens, showing only the layout's own content.
        if(marketDialogInfo != null){
            ImageLoader.getInstance().displayImage(mContext, marketDialogInfo.headImg, imgHead, R.mipmap.default_head, R.mipmap.default_head);
            tv_username.setText(marketDialogInfo.nickName);
            tv_invite_id.setText("邀请ID    " + marketDialogInfo.inviteId);
            tv_wxinfo.setText("微信号    " + marketDialogInfo.wxCode);
            // balancePoint and totalPoint are shown as they are, prefixed with a yuan sign, with
            // no formatting or rounding.
            tv_yugu.setText("¥" + marketDialogInfo.balancePoint);
            tv_liejiyugu.setText("¥" + marketDialogInfo.totalPoint);
            // If regDate is text, it must parse as a long, including not being null. Otherwise
            // Long.valueOf throws NumberFormatException and building the view fails. The parsed
            // number is formatted by ToolDate.getDate5.
            tv_date.setText("注册时间：" + ToolDate.getDate5(Long.valueOf(marketDialogInfo.regDate)));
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
