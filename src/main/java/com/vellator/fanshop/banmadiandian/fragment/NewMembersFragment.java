/*
 * Shows the member page: a header with the cached avatar, nickname and user ID, plus a request for
 * the user's growth data whose result is kept in memberInfo. Each time loadData runs it starts
 * that request and refills the header, and it runs again whenever the fragment is shown after
 * being hidden. The two buttons open the member detail screen, carrying memberInfo, and the
 * upgrade payment screen. The status bar is dark with light text while this page is visible and is
 * switched back to white with dark text when it is hidden.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.members.MyMemberActivity;
import com.vellator.fanshop.activities.banmadiandian.members.UpgradToPayActivity;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.views.RoundImageView;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

public class NewMembersFragment extends BasePageFragment {

    /**
     * Read from the application's object cache on each load; when it is null the header views keep
     * whatever they showed before.
     */
    private UserInfo userInfo;
    private RoundImageView imgHead;
    private TextView txtNick;
    /**
     * Filled only by a successful growth request with a non-null body, so it stays null until then
     * and is passed as null if the detail button is tapped first.
     */
    private MemberInfo memberInfo;
    private TextView tv_userid;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_new_member;
    }

    /**
     * Only looks up views and wires clicks here; the data itself is filled later by loadData.
     */
    @Override
    public void initView(View inflate) {
        ((BaseActivity) mActivity).mImmersionBar
                .statusBarColor("#FF151616")
                .statusBarDarkFont(false)
                .init();
        // The fragment itself is the click listener, and onClick routes by view id.
        inflate.findViewById(R.id.iv_member_detail).setOnClickListener(this);
        inflate.findViewById(R.id.tv_shengji).setOnClickListener(this);
        imgHead = (RoundImageView) inflate.findViewById(R.id.imgHead);
        txtNick = (TextView) inflate.findViewById(R.id.txtNick);
        tv_userid = (TextView)inflate.findViewById(R.id.tv_userid);

    }

    /**
     * The same colours as in initView are reapplied on show, because another page may have changed
     * the shared status bar while this one was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page again reloads both the growth data and the header, so changes made on
        // other screens appear.
        if (!hidden) {
            loadData();
        }
        if (hidden) {
            ((BaseActivity) mActivity).mImmersionBar
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } else {
            ((BaseActivity) mActivity).mImmersionBar
                    .statusBarColor("#FF151616")
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    protected void loadData() {
        // Started before the header is filled; its result arrives through the callback and only
        // updates memberInfo, with no view changes.
        getGrowthValue();
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // The avatar comes from a separate preference entry, not from userInfo, but it is only
        // shown when the cached user object exists.
        if (userInfo != null) {
            String headPic = TaoApplication.getDefaultSpString("headPic");
            ImageLoader.getInstance().displayImage(getActivity(), headPic, imgHead,
                    R.mipmap.default_head, R.mipmap.default_head);
            txtNick.setText(userInfo.getNickname());
            // The ID text is the label prefix followed by the stored "id" preference.
            tv_userid.setText("用户ID："+TaoApplication.getDefaultSpString("id"));
        }
    }

    @Override

    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_member_detail:
                //会员权益、等级详情
                Intent mIntent1 = new Intent(getContext(), MyMemberActivity.class);
                // Hands over the latest memberInfo from getGrowthValue, which may be null.
                mIntent1.putExtra("memberInfo", memberInfo);
                startActivity(mIntent1);
                break;
            case R.id.tv_shengji:
                //升级
                Intent mIntent2 = new Intent(getContext(), UpgradToPayActivity.class);
                // The "sj" type tells the payment screen this is an upgrade.
                mIntent2.putExtra("type", "sj");
                startActivity(mIntent2);
                break;
        }
    }

    /**
     * Sends the stored user id and token as query parameters; DialogCallback presumably shows a
     * progress dialog for the call's duration.
     */
    private void getGrowthValue() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/user/growth/getGrowthValue", params, getActivity(), new DialogCallback<BaseResponse<MemberInfo>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberInfo>> response) {

                // A null msg keeps the previous memberInfo rather than clearing it.
                if (response.body().msg != null) {
                    memberInfo = response.body().msg;
                }
            }

            @Override
            public void onError(Response<BaseResponse<MemberInfo>> response) {
                // The superclass runs its own error handling first, then a short toast reports
                // that the request failed.
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }


}
