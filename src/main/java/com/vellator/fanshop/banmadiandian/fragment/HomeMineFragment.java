/*
 * Shows the user's profile page. A cached UserInfo and strings from TaoApplication's preferences
 * fill the nickname, avatar, card level and income fields. getValue fetches a ValueInfo with
 * experience level and coins over the network. setViewData renders the cached data and then
 * reapplies the last ValueInfo, while getValue replaces that ValueInfo whenever the server
 * answers. The stored token decides whether pull-to-refresh is enabled and whether a value request
 * is sent, and every clickable row goes through the single onClick switch.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.earningshistory.EarningsHistoryActivity;
import com.vellator.fanshop.activities.banmadiandian.extract.ExtractActivity;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.banmadiandian.myteam.MyTeamActivity;
import com.vellator.fanshop.activities.banmadiandian.saleorder.SalesOrderTabActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.BindWXActivity;
import com.vellator.fanshop.activities.makemoney.FeedBackActivity;
import com.vellator.fanshop.activities.makemoney.SetActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.fragments.MyBaseFragment;
import com.vellator.fanshop.utils.ClearDataManager;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.OrderUtil;
import com.vellator.fanshop.views.BorderRelativeLayout;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import xyz.bboylin.universialtoast.UniversalToast;

public class HomeMineFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * Re-read from TaoApplication's object store under "mineInfo" on every setViewData call; null
     * means no profile is cached, so the login prompt is shown instead of the user panel.
     */
    private UserInfo userInfo;
    private TextView tv_earnings, tv_big_wxcode, tv_cache_size;
    private TextView jinbi, tv_dengji;
    private TextView tv_todayIncome, tv_totalIncome, tv_availabel, invite_id;
    private TextView txtNick;
    private ImageView imgHead;
    /**
     * Last ValueInfo returned by getValue; it stays null until the first successful response, and
     * setData leaves the level and coin views untouched while it is null.
     */
    private ValueInfo mValueInfo;
    /**
     * WeChat ID shown in tv_big_wxcode and copied by the wx_copy row; assigned in setViewData, so
     * it is null until that method has run.
     */
    private String admin_mq;
    private RelativeLayout mLl_userdata;
    private BorderRelativeLayout mToLoginLayout;
    private ImageView iv_level;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected View getRootView() {
        return View.inflate(getContext(), R.layout.fragment_mine, null);
    }

    @Override
    protected void initView() {

        ((BaseActivity) mActivity).mImmersionBar.statusBarColor("#FF151616").statusBarDarkFont(false).init();
        swipeRefresh = getViewById(R.id.swipe_home_profile_refresh_layout);
        mToLoginLayout = getViewById(R.id.tologin);
        mToLoginLayout.setOnClickListener(this);
        mLl_userdata = getViewById(R.id.ll_userdata);
        getViewById(R.id.tv_layout1).setOnClickListener(this);
        getViewById(R.id.tv_layout2).setOnClickListener(this);
        getViewById(R.id.tv_layout3).setOnClickListener(this);
        getViewById(R.id.tv_layout4).setOnClickListener(this);
        getViewById(R.id.iv_info).setOnClickListener(this);
        getViewById(R.id.tv_pre_shouyi).setOnClickListener(this);
        tv_big_wxcode = getViewById(R.id.tv_big_wxcode);
        getViewById(R.id.wx_copy).setOnClickListener(this);
        txtNick = getViewById(R.id.txtNick);
        imgHead = getViewById(R.id.imgHead);
        invite_id = (TextView) getViewById(R.id.invite_id);
        iv_level = getViewById(R.id.iv_level);
        jinbi = getViewById(R.id.jinbi);
        tv_dengji = getViewById(R.id.tv_dengji);
        tv_todayIncome = getViewById(R.id.tv_todayIncome);
        tv_totalIncome = getViewById(R.id.tv_totalIncome);
        tv_availabel = getViewById(R.id.tv_availabel);
        tv_earnings = getViewById(R.id.tv_earnings);
        tv_cache_size = getViewById(R.id.tv_cache_size);
        getViewById(R.id.rl_new).setOnClickListener(this);//新手指南
        getViewById(R.id.rl_problem).setOnClickListener(this);//常见问题
        getViewById(R.id.rl_tixian).setOnClickListener(this);//提现
        getViewById(R.id.tv_copy).setOnClickListener(this);//复制邀请码
        getViewById(R.id.rl_home_profile_about).setOnClickListener(this);//关于我们
        getViewById(R.id.clear_cache).setOnClickListener(this);//清空缓存
        getViewById(R.id.feedback).setOnClickListener(this);//问题反馈


        // Without a stored token there is no user to reload, so pull-to-refresh starts disabled;
        // onResume recomputes the same flag each time the fragment returns.
        if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            swipeRefresh.setEnabled(false);
        }
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_main));
        // The spinner is cleared at 500 ms whatever the outcome; at 600 ms refreshUser reloads the
        // profile and calls setViewData when it completes, while getValue refetches level and
        // coins in parallel.
        swipeRefresh.setOnRefreshListener(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            ((BaseActivity) getActivity()).mHandler.postDelayed(() -> {
                swipeRefresh.setRefreshing(false);
            }, 500);
            ((BaseActivity) getActivity()).mHandler.postDelayed(() -> {
                // Checked again inside the delayed task because the activity can finish during the
                // 600 ms wait after the first check passed.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).refreshUser(() -> setViewData());
                    getValue();
                }
            }, 600);


        });

    }


    @Override
    protected void setView() {
        // Renders whatever is cached straight away; the network fetch is left to getJsonData so
        // the page is never blank while waiting.
        setViewData();

    }

    @Override
    protected void getJsonData() {
        // The value endpoint needs the stored id and token, so no request is sent for a logged-out
        // user.
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            getValue();
        }
    }

    /**
     * Rebuilds every profile view from preferences and the cached UserInfo. It is called on first
     * render, on each onResume and after a pull-to-refresh reload, so it must stay idempotent.
     */
    public void setViewData() {
        admin_mq = TaoApplication.getDefaultSpString("admin_mq");
        // Falls back to a fixed default ID so the label and the copy button always have a value.
        if (TextUtils.isEmpty(admin_mq))
            admin_mq = "demo_wechat01";
        tv_big_wxcode.setText("微信号：" + admin_mq);
        // Cache size is measured on every render, so the label reflects files written since the
        // last visit.
        tv_cache_size.setText(ClearDataManager.getTotalCacheSize(getContext()));
        txtNick.setText(TaoApplication.getDefaultSpString("nickname"));
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            mToLoginLayout.setVisibility(View.GONE);
            mLl_userdata.setVisibility(View.VISIBLE);
            String headPic = TaoApplication.getDefaultSpString("headPic");
            ImageLoader.getInstance().displayImage(getActivity(), headPic, imgHead, R.mipmap.default_head, R.mipmap.default_head);
            invite_id.setText("会员ID：" + TaoApplication.getDefaultSpString("id"));
            // 0: 黄金卡, 1: 白卡, 其他: 黑卡
            int level = Integer.parseInt(userInfo.getLevel());
            if (level == 0) {
                iv_level.setBackgroundResource(R.mipmap.hiangjinka);
            } else if (level == 1) {
                iv_level.setBackgroundResource(R.mipmap.baika);
            } else {
                iv_level.setBackgroundResource(R.mipmap.heika);
            }
            // tv_availabel is filled from getDayVipPoint, while the available balance from
            // getAvailable goes to tv_earnings with a currency prefix.
            tv_totalIncome.setText(DecimalFormatUtil.getInstanse().format(userInfo.getAllCount()) + "");
            tv_todayIncome.setText(DecimalFormatUtil.getInstanse().format(userInfo.getDayShopPoint()) + "");
            tv_availabel.setText(DecimalFormatUtil.getInstanse().format(userInfo.getDayVipPoint()) + "");
            tv_earnings.setText("¥  " + DecimalFormatUtil.getInstanse().format(userInfo.getAvailable()));
        } else {
            mToLoginLayout.setVisibility(View.VISIBLE);
            mLl_userdata.setVisibility(View.GONE);
        }
        // Reapplies the last fetched ValueInfo so a re-render keeps the level and coin text;
        // before the first response this does nothing.
        setData(mValueInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login, logout or settings screens may have changed the stored data while this fragment
        // was in the background, so the views and the refresh flag are rebuilt on each resume.
        setViewData();
        swipeRefresh.setEnabled(!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")));
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // Orders are synced only when both an app profile is cached and the AlibcLogin session
        // reports logged in.
        if (userInfo != null && alibcLogin.isLogin()) {
            OrderUtil.getInstance(getActivity()).getOrderList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                // The cache size is re-read after clearing so the label shows what remains. Any
                // exception is only printed, and the success toast is then skipped.
                try {
                    ClearDataManager.clearAllCache(getActivity());
                    tv_cache_size.setText(ClearDataManager.getTotalCacheSize(getActivity()));
                    UniversalToast.makeText(getContext(), "清空缓存成功", Toast.LENGTH_LONG).showSuccess();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.feedback://问题反馈
                FeedBackActivity.start(getActivity());
                break;
            case R.id.iv_info://设置
                Intent mIntent = new Intent(getContext(), SetActivity.class);
                // The settings screen gets the nickname as currently displayed, not a fresh copy
                // from preferences.
                mIntent.putExtra("nickname", txtNick.getText().toString());
                startActivity(mIntent);
                break;
            case R.id.rl_home_profile_about://关于我们
                // The app version name is appended as a query parameter; for example, version
                // 1.2.0 produces "?version=1.2.0".
                String version = AppUtils.getAppVersionName();
                IntentUtils.openActivity(mContext, CommonWebViewActivity.class, "webUrl", "http://web.shop.example/app/bmdd/My_bm_ios/withme.html" + "?version=" + version);
                break;
            case R.id.rl_new: //新手指南
                IntentUtils.openActivity(mContext, CommonWebViewActivity.class, "webUrl", "http://web.shop.example/app/bmdd/My_bm_ios/beginner.html");
                break;
            case R.id.rl_problem://常见问题
                IntentUtils.openActivity(mContext, CommonWebViewActivity.class, "webUrl", "http://web.shop.example/app/bmdd/My_bm_ios/question.html");
                break;
            case R.id.rl_tixian:
                // Withdrawal routes three ways: with no token it opens login; with a token but no
                // stored wxOpenId it opens WeChat binding; with both it opens the withdrawal
                // screen.
                if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    String wxOpenId = TaoApplication.getDefaultSpString("wxOpenId");
                    if (!TextUtils.isEmpty(wxOpenId)) {
                        Intent intent = new Intent(getContext(), ExtractActivity.class);
                        startActivity(intent);
                    } else {
                        Intent bindIntent = new Intent(getContext(), BindWXActivity.class);
                        startActivity(bindIntent);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tologin://登录

                startActivity(new Intent(getContext(), LoginActivity.class));

                break;
            case R.id.tv_copy: //复制邀请码
                // Copies the invite code from getUcode, not the member ID shown in invite_id; an
                // empty code copies nothing and shows no message.
                String inviteId = userInfo.getUcode();

                if (!TextUtils.isEmpty(inviteId)) {
                    ClipboardManager cManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cData = ClipData.newPlainText("text", inviteId);
                    // getSystemService may return null, and the success toast is shown only after
                    // the clip is actually set.
                    if (cManager != null) {
                        cManager.setPrimaryClip(cData);
                        ToastUtils.showShort("复制成功");
                    }
                }
                break;
            case R.id.tv_layout1://我的订单
                startActivity(new Intent(getContext(), SalesOrderTabActivity.class));
                break;
            case R.id.tv_layout2://收益明细
                startActivity(new Intent(getContext(), EarningsHistoryActivity.class));
                break;
            case R.id.tv_layout3://我的团队
                startActivity(new Intent(getContext(), MyTeamActivity.class));
                break;
            case R.id.tv_layout4://我的邀请
                Intent inviteIntent = new Intent(getActivity(), InviteActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.tv_pre_shouyi://预估收益规则说明
                IntentUtils.openActivity(mContext, CommonWebViewActivity.class, "webUrl", "http://web.shop.example/app/bmdd/My_bm_ios/CumComExplanation.html");
                break;
            case R.id.wx_copy://复制微信
                // After setViewData has run, admin_mq is never empty because of the fallback, so
                // this copy normally always happens.
                if (!TextUtils.isEmpty(admin_mq)){
                    ClipboardManager cManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cData = ClipData.newPlainText("text", admin_mq);
                    if (cManager != null) {
                        cManager.setPrimaryClip(cData);
                        ToastUtils.showShort("复制成功");
                    }
                }

                break;
        }
    }

    /**
     * Fills only the level ("LV." plus expLevel) and coin labels; with null input the previous
     * text stays on screen.
     */
    private void setData(ValueInfo mValueInfo) {
        if (mValueInfo != null) {
            tv_dengji.setText("LV." + mValueInfo.expLevel);
            jinbi.setText("金币：" + mValueInfo.coinAvailable);
        }
    }

    /**
     * Requests level and coins for the stored user id and token through GenericNetWorkManager with
     * a DialogCallback bound to the activity. The payload arrives in the response body's msg
     * field.
     */
    private void getValue() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/users/getUserValue", params, getActivity(), new DialogCallback<BaseResponse<ValueInfo>>(getActivity()) {

            @Override
            public void onSuccess(Response<BaseResponse<ValueInfo>> response) {
                OkLogger.e("------>" + response.body().msg);
                // The result is kept in mValueInfo as well as displayed, so a later setViewData
                // call redraws it without another request.
                mValueInfo = response.body().msg;
                setData(mValueInfo);
            }

            @Override
            public void onError(Response<BaseResponse<ValueInfo>> response) {
                // The base callback's error handling runs first, then a generic failure toast is
                // shown; mValueInfo keeps its previous value.
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            ((BaseActivity) mActivity).mImmersionBar.statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        } else {
            ((BaseActivity) mActivity).mImmersionBar.statusBarColor("#FF151616").statusBarDarkFont(false).init();
        }
    }

}
